/*
 * Bean holding a timed status for display: a countdown, a start time, a status code with its name
 * and a visibility flag. Each field is private and reached only through the plain getters and
 * setters below.
 */
package com.elrevan.ticket.show.model;

import java.io.Serializable;

public class StatusSchedule implements Serializable {
	private long countdown;
	private long startTime;
	private int timedStatus;
	private String timedStatusName;
	private boolean show;

	public long getCountdown() {
		return countdown;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getTimedStatus() {
		return timedStatus;
	}
	public String getTimedStatusName() {
		return timedStatusName;
	}

	public boolean isShow() {
		return show;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setTimedStatus(int timedStatus) {
		this.timedStatus = timedStatus;
	}
	public void setTimedStatusName(String timedStatusName) {
		this.timedStatusName = timedStatusName;
	}
}
