/*
 * Snapshot of a player's file name, position, duration, volume, mute flag and playback state that
 * travels through Android parcels. The Parcel constructor and writeToParcel must keep the same
 * field order. PlayerStatusCreator, exposed as CREATOR, rebuilds instances from parcels.
 */
package com.tordanix.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerStatus implements Parcelable
{
    private String fileName;

    private int position;

    private int duration;

    private int volume;

    private boolean muted;

    private PlaybackState state;

    /**
     * These defaults keep writeToParcel from failing, since it calls state.ordinal().
     */
    public PlayerStatus()
    {
    	fileName = "";
        state = PlaybackState.Idle;
    }

    public PlayerStatus(Parcel in)
    {
        fileName = in.readString();
        position = in.readInt();
        duration = in.readInt();
        volume = in.readInt();
        muted = in.readInt() != 0;
        // Reads the state back by ordinal, so PlaybackState order must match the writer's.
        state = PlaybackState.values()[in.readInt()];
    }

    /**
     * Treats time as seconds. For 3725, hours is 1, minutes is (3725 - 3600) / 60 = 2 and seconds
     * is 5, giving "01:02:05". Hours above 99 print with more digits.
     */
    public static String formatTime(int time)
    {
        final int secondsInAHour = 3600;

        int hours = time / secondsInAHour;
        int minutes = (time - (hours * secondsInAHour)) / 60;
        int seconds = (time - (hours * secondsInAHour) - (minutes * 60));
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public final String getFileName()
    {
        return fileName;
    }

	public final void setVolume(int volume)
	{
		this.volume = volume;
	}

	public final void setState(PlaybackState state)
	{
		this.state = state;
	}

	public final void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public final void setMuted(boolean muted)
	{
		this.muted = muted;
	}

	public final int getVolume()
	{
		return volume;
	}

	public final void setDuration(int duration)
	{
		this.duration = duration;
	}

	public final PlaybackState getState()
	{
		return state;
	}

	public final void setPosition(int position)
	{
		this.position = position;
	}

	public final int getDuration()
	{
		return duration;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public final int getPosition() 
	{
		return position;
	}

	public final String formatDuration()
    {
		return formatTime(duration);
    }
	
	public final String formatPosition()
    {
		return formatTime(position);
    }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A null name is sent as "", so the reader gets a string back.
		dest.writeString(fileName == null ? "" : fileName);
		dest.writeInt(position);
		dest.writeInt(duration);
		dest.writeInt(volume);
		dest.writeInt(muted ? 1 : 0);
        dest.writeInt(state.ordinal());
	}

	/**
	 * Android looks up this static CREATOR field to rebuild PlayerStatus from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PlayerStatusCreator();
}
