// Stand-in for XCL-Charts IFormatterTextCallBack: formats a data-axis label.
package org.xclcharts.common;

public interface IFormatterTextCallBack {
    String textFormatter(String value);
}
