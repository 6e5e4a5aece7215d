/*
 * Empty parameter type with no fields, so its instances carry no data.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.buy;

public class BuyParams {
}
