// Stand-in for XCL-Charts IFormatterDoubleCallBack: formats a bar's value label.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
    String doubleFormatter(Double value);
}
