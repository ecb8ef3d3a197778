/*
 * Realm list type that is also marked Serializable, adding no members of its own.
 */
package com.alrinor.vipyoungstu.bean.dao;

import io.realm.RealmList;

import java.io.Serializable;

public class DataRealmList<T> extends RealmList<T>  implements Serializable{

}
