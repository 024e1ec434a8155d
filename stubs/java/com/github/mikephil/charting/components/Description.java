// Stand-in for MPAndroidChart's chart description (an outside chart renderer): only its type is used.
package com.github.mikephil.charting.components;

public class Description {
}
