/*
 * Holds plan labels in the flat order a list shows them. The list is built once in setPlans and
 * read back through getPlans.
 */
package com.alnoria.toefl.module.home.model;

import java.util.ArrayList;
import java.util.List;

public class HomePageDataLocal {

    private List<HomePageData.ResultsBean.PlanLabelsBean> plans;
    public List<HomePageData.ResultsBean.PlanLabelsBean> getPlans() {
        return plans;
    }

    // flattens each label followed by its plans into one list
    public void setPlans(List<HomePageData.ResultsBean.PlanLabelsBean> plans) {
        List<HomePageData.ResultsBean.PlanLabelsBean> planLables=new ArrayList<>();
        if(plans!=null){
            for (int i = 0; i < plans.size(); i++) {
                // Sets item type 1 on the caller's own label objects; nested plans keep their
                // type. Labels A (two plans) and B (null plans) give A, a1, a2, B; null input
                // gives an empty list.
                plans.get(i).setItemType(1);
                planLables.add(plans.get(i));
                List<HomePageData.ResultsBean.PlanLabelsBean> plansBeans = plans.get(i).getPlans();
                if(plansBeans!=null)
                planLables.addAll(plansBeans);
            }
        }
        this.plans = planLables;
    }

}
