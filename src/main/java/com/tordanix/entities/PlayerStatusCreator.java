/*
 * Creator for Android parcels that delegates to PlayerStatus's Parcel constructor and types arrays
 * as PlayerStatus[].
 */
package com.tordanix.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerStatusCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel in)
	{
		return new PlayerStatus(in);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new PlayerStatus[size];
	}
}
