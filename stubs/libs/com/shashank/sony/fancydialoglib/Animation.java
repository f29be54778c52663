// Stand-in for the FancyAlertDialog library (com.shashank.sony.fancydialoglib), written from the app's calls.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP
}
