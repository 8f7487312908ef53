// Stand-in for the Sensors Focus popup SDK (com.sensorsdata.sf), not served: the action a popup button carries.
package com.sensorsdata.sf.ui.view;

public enum SensorsFocusActionModel {
    OPEN_LINK, COPY, CLOSE, CUSTOMIZE
}
