/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

import java.util.ArrayList;
import java.util.List;

/** The arguments of a routine call, in order (0-based). */
public class JSubroutineParameters
{
	private final List<JDynArray> _params = new ArrayList<JDynArray>();

	public void add(JDynArray param)
	{
		_params.add(param);
	}

	public JDynArray get(int index)
	{
		return _params.get(index);
	}

	public int size()
	{
		return _params.size();
	}
}
