package com.alnoria.toefl.engine;

import com.alnoria.toefl.utils.Logger;

/**
 * 引擎工厂：按接口取得实现类的实例，实现类为 engine.impl 包下的 “接口名 + Impl”
 */
public class BeanFactory {
	private static final String TAG = "BeanFactory";

	/**
	 * 取得接口的实现，每次调用新建一个实例
	 * 
	 * @param clazz 引擎接口，如 CorrectEngine.class
	 * @return 实现类的实例，找不到时返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getImpl(Class<T> clazz) {
		String name = clazz.getName();
		String implName = name.substring(0, name.lastIndexOf('.')) + ".impl." + clazz.getSimpleName() + "Impl";
		try {
			return (T) Class.forName(implName).newInstance();
		} catch (Exception e) {
			Logger.w(TAG, "" + e);
			return null;
		}
	}
}
