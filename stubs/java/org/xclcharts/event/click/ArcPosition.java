// Stand-in for XCL-Charts ArcPosition: the pie slice found at a tapped point.
package org.xclcharts.event.click;

public class ArcPosition {
    private final int dataID;

    public ArcPosition(int dataID) {
        this.dataID = dataID;
    }

    public int getDataID() {
        return dataID;
    }
}
