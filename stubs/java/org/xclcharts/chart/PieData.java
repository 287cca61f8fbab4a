// Stand-in for XCL-Charts PieData: one pie slice: share in percent, colour, selection and extra values.
package org.xclcharts.chart;

import java.util.HashMap;
import java.util.Map;

public class PieData {
    public final String key;
    public final String label;
    public final double percentage;
    public final int color;
    private boolean selected;
    private final Map<String, Object> extras = new HashMap<String, Object>();

    public PieData(String key, String label, double percentage, int color) {
        this.key = key;
        this.label = label;
        this.percentage = percentage;
        this.color = color;
    }

    public void setExtra(String name, Object value) {
        extras.put(name, value);
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }
}
