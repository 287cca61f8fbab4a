// Stand-in for DCloud StandardFeature: base class of a native plug-in whose public methods web apps call.
package io.dcloud.common.DHInterface;

public abstract class StandardFeature {
}
