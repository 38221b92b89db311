/*
 * Checks that ValidateUtil accepts well-formed email addresses and mobile numbers and rejects
 * truncated, spaced, wrong-prefix or non-digit ones.
 */
package com.talneren.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

	@Test
	public void registrationChecksTellGoodFromBadInput() {
		assertTrue(ValidateUtil.isEmail("li.ming@mail.example.com"));
		assertFalse(ValidateUtil.isEmail("li.ming@"));
		assertFalse(ValidateUtil.isEmail("li ming@mail.example"));
		assertTrue(ValidateUtil.isMobile("13800138000"));
		// Same length as the accepted number and refused for its second digit alone.
		assertFalse(ValidateUtil.isMobile("12800138000"));
		assertFalse(ValidateUtil.isMobile("1380013800a"));
	}
}
