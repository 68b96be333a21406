/*
 * Stand-in for the Baidu search SDK's WalkingRoutePlanOption (served by no registry).
 */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    public WalkingRoutePlanOption from(PlanNode from) {
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        return this;
    }
}
