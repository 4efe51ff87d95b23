/*
 * A host list row with a radio button and name, address and type labels. onFinishInflate finds the
 * children, and setHost fills them from a Host.
 */
package com.obvavio.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvavio.entities.Host;
import com.obvavio.tordanix.ArrayIds;
import com.obvavio.tordanix.HostsActivity;
import com.obvavio.tordanix.ResourceIds;

public class HostLayout extends LinearLayout {
	private Host host;
	public RadioButton radioButton;
	public TextView nameView, addressView, typeView;

	public final Host getHost() {
		return this.host;
	}

	public final void setHost(Host host) {
		this.host = host;
		
		this.nameView.setText(this.host.name);
		// An empty name hides its label with GONE, so it takes no space in the row.
		this.nameView.setVisibility(this.nameView.getText().length() > 0 ? View.VISIBLE : View.GONE);
		
		// Host and port are joined into display text by HostsActivity.formatHostAddress.
		this.addressView.setText(HostsActivity.formatHostAddress(this.host.host, this.host.port));
		final String[] typeArray = getContext().getResources().getStringArray(ArrayIds.hostTypes);
		// The label is chosen by enum ordinal, so the hostTypes array must list labels in the
		// enum's constant order. For example, the second constant shows entry 1.
		this.typeView.setText(typeArray[this.host.type.ordinal()]);
	}

	public HostLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override 
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.radioButton = (RadioButton)findViewById(ResourceIds.hostRadio);
		this.nameView = (TextView)findViewById(ResourceIds.hostName);
		this.addressView = (TextView)findViewById(ResourceIds.hostAddress);
		this.typeView = (TextView)findViewById(ResourceIds.hostType);
	}
}
