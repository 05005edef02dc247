/*
 * Checks that the three-argument getObject passes true as the fourth argument; the subclass echoes
 * the key and that flag so the result shows both.
 */
package com.galbevo.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectFactoryTest {
	@Test
	public void threeArgumentFormDelegatesCreationToTheFramework() {
		ObjectFactory factory = new ObjectFactory("ObjectFactoryApp") {
			@Override
			public <T> T getObject(Config config, String key, Class<T> objClass, boolean delegateObjCreationToTheFramework) {
				return objClass.cast(key + ":" + delegateObjCreationToTheFramework);
			}
		};

		assertEquals("answer:true", factory.getObject(null, "answer", String.class));
	}
}
