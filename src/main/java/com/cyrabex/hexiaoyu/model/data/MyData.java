/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.cyrabex.hexiaoyu.model.data;

public class MyData {
}
