/*
 * Builds service objects by reflection and keeps one factory per entry-point string. Each
 * constructor it calls gets the entry point followed by "/Framework/tvos/" as its first String
 * argument. getInstance looks up the factory in a static map, or creates and stores it; the enum
 * overload passes entryPoint() through. The String overloads first resolve the class with
 * Class.forName. Most overloads print any failure and return null, but the generic varargs form
 * throws reflective exceptions to its caller.
 */
package com.obbetia.webSDK.factory;

import com.obbetia.webSDK.utils.EntryPointEnum;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class WebComplexFactory {
	private final static String _urlpath = "/Framework/tvos/";
	/**
	 * Raw map from entry-point string to its factory. An entry is added on first request and never
	 * removed, so each distinct string keeps one factory.
	 */
	private static HashMap _instances = new HashMap();

	private String _entrypoint = null;

	private WebComplexFactory(String epp) {
		this._entrypoint = epp;
	}

	public static WebComplexFactory getInstance(String entryPoint) {
		if (!_instances.containsKey(entryPoint)) {
			_instances.put(entryPoint, new WebComplexFactory(entryPoint));
		}
		return (WebComplexFactory) _instances.get(entryPoint);
	}

	public static WebComplexFactory getInstance(EntryPointEnum epe) {
		return getInstance(epe.entryPoint());
	}

	public Object getClassInstance(Class clazz) {
		Object serviceObject = null;
		try {
			serviceObject = clazz.getConstructor(new Class[] { String.class })
					.newInstance(new Object[] { this._entrypoint + _urlpath });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceObject;
	}

	public <T> T getClassInstance(Class<T> clazz, Object... args)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// Slot 0 is always the base address. Each extra argument's runtime class becomes a
		// parameter type, so getConstructor needs an exact match: an Integer argument will not
		// find an int constructor, and a null argument throws at getClass.
		Class[] argsClass = new Class[args.length + 1];
		argsClass[0] = String.class;
		Object[] argsObject = new Object[args.length + 1];
		argsObject[0] = this._entrypoint + _urlpath;
		int i = 1;
		for (Object arg : args) {
			argsClass[i] = arg.getClass();
			argsObject[i] = arg;
			i++;
		}
		return clazz.getConstructor(argsClass).newInstance(argsObject);
	}

	public Object getClassInstance(String className) {
		Object o = null;
		try {
			Class clazz = Class.forName(className);
			o = getClassInstance(clazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return o;
	}

	public Object getClassInstance(String className, Object... args) {
		Object o = null;
		try {
			Class c = Class.forName(className);
			o = getClassInstance(c, args);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return o;
	}
}
