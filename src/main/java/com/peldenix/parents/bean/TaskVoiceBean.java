/*
 * Pairs a sound URL with a long size. Unlike its neighbours it does not implement Serializable,
 * and toString prints both values.
 */
package com.peldenix.parents.bean;

public class TaskVoiceBean {
	/**
	 * size : 8888
	 * soundurl :		
	 */

	private long size;
	private String soundurl;

	public void setSize(long size){
		this.size = size;
	}
	public long getSize(){
		return size;
	}

	public void setSoundurl(String soundurl){
		this.soundurl = soundurl;
	}
	public String getSoundurl(){
		return soundurl;
	}

	@Override
	public String toString() {
		return "TaskVoiceBean [size=" + size + ", soundurl=" + soundurl + "]";
	}


}
