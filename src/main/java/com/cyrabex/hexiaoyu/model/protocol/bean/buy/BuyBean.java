/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.buy;

public class BuyBean {
}
