// Stand-in for the AMap search SDK's DriveRouteResult: the driving paths found for a query.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult extends RouteResult {
    private final RouteSearch.DriveRouteQuery driveQuery;
    private final List<DrivePath> paths = new ArrayList<DrivePath>();

    DriveRouteResult(RouteSearch.DriveRouteQuery driveQuery) {
        this.driveQuery = driveQuery;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return driveQuery;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
