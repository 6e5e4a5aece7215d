/*
 * An empty class with no fields or methods of its own.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.newbie;

public class SaveBabyInfoBean {
}
