package com.dralelia.model.entity;

/** A route and the distance from the user to it. */
public class RouteBeanDistance {
    private float distance;
    private RouteDataBean routeBean;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public RouteDataBean getRouteBean() {
        return routeBean;
    }

    public void setRouteBean(RouteDataBean routeBean) {
        this.routeBean = routeBean;
    }
}
