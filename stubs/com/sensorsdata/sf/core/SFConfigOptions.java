// Stand-in for the Sensors Focus popup SDK (com.sensorsdata.sf), not served: its start-up options.
package com.sensorsdata.sf.core;

import com.sensorsdata.sf.ui.listener.PopupListener;

public class SFConfigOptions {
    private final String apiServerUrl;
    private PopupListener popupListener;

    public SFConfigOptions(String apiServerUrl) {
        this.apiServerUrl = apiServerUrl;
    }

    public SFConfigOptions setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
        return this;
    }
}
