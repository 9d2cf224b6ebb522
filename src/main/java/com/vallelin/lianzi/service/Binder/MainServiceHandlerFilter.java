/*
 * Collects handler commands in insertion order in a raw list; getCommands returns that same list,
 * so callers see later additions and can change it.
 */
package com.vallelin.lianzi.service.Binder;

import java.util.ArrayList;
import java.util.List;

public class MainServiceHandlerFilter {

	private List mCommands = new ArrayList();
	
	public void addCommand(MainServiceHandlerCommand.HandlerCommand command){
		mCommands.add(command);
	}
	
	public List getCommands() {
		return mCommands;
	}
	
}
