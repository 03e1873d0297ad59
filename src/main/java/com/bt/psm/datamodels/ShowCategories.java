package com.bt.psm.datamodels;

import java.util.ArrayList;

public class ShowCategories {

	private ArrayList<Session> arlSessions=new ArrayList<Session>();

	/**
	 * @return the arlSessions
	 */
	public ArrayList<Session> getArlSessions() {
		// Starts non-null, but setArlSessions(null) can clear it; a fresh, unstored empty list is
		// then returned.
		return arlSessions==null?new ArrayList<Session>():arlSessions;
	}

	/**
	 * @param arlSessions the arlSessions to set
	 */
	public void setArlSessions(ArrayList<Session> arlSessions) {
		this.arlSessions = arlSessions;
	}
	
	
}
