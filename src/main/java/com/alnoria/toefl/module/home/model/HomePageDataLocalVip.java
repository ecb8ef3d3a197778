/*
 * Flattens ListLabels and their ListPlans into one MultiItemEntity list for a multi-type list.
 */
package com.alnoria.toefl.module.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HomePageDataLocalVip {

    private List<MultiItemEntity> plans;
    public List<MultiItemEntity> getPlans() {
        return plans;
    }

    // flattens each label followed by its plans into one list
    public void setPlans(List<ListLabels> plans) {
        List<MultiItemEntity> planLables=new ArrayList<>();
        if(plans!=null){
            for (int i = 0; i < plans.size(); i++) {
                // Tags labels ITEM_1 in place, while plans keep their own type. A label with two
                // plans followed by one with none gives label, plan, plan, label; null input gives
                // an empty list.
                plans.get(i).setItemType(ListLabels.ITEM_1);
                planLables.add(plans.get(i));
                List<ListPlans> plansBeans = plans.get(i).getListPlans();
                if(plansBeans!=null)
                planLables.addAll(plansBeans);
            }
        }
        this.plans = planLables;
    }

}
