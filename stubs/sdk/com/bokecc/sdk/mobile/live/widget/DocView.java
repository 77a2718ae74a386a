// Stand-in for com.bokecc.sdk.mobile.live.widget.DocView (bokecc live SDK): the view that shows the
// live room's documents. Document rendering is not rebuilt: it is a plain, empty view.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {

	public DocView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
