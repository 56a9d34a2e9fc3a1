/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package com.melsanix.basic;

public interface BasicCriterion {

}
