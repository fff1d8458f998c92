/*
 * Manages a mailbox on a live Cyrus server through Administrator: create, set ACLs and quota, read
 * the quota, and delete. It also checks that a wrong password fails at connect time.
 */
package com.dalmevel.imap.cyrus;

import static org.junit.Assert.*;

import com.dalmevel.imap.Quota;

import java.io.IOException;

import org.junit.Test;

/**
 * Against the Cyrus server that .ci/cyrus starts, which allows the login only under TLS; host, user
 * and password are settings, and javax.net.ssl.trustStore holds the server's certificate.
 */
public class AdministratorTest
{
	/**
	 * Host, user and password come from system properties, falling back to local defaults.
	 */
	private static final String HOST = System.getProperty("cyrus.host", "localhost");
	private static final String USER = System.getProperty("cyrus.user", "cyrus");
	private static final String PASSWORD = System.getProperty("cyrus.password", "secret");

	@Test
	public void createsSetsAclAndQuotaAndDeletesAMailbox() throws Exception
	{
		Administrator admin = new Administrator(HOST, USER, PASSWORD);
		// The current time in the name gives each run a fresh mailbox.
		String mailbox = "user.test" + System.currentTimeMillis();
		assertTrue(admin.response, admin.addMailBox(mailbox));
		// Adding a mailbox that already exists returns false.
		assertFalse(admin.addMailBox(mailbox));
		assertTrue(admin.response, admin.setACL(mailbox, "anyone", "lr"));
		assertTrue(admin.response, admin.setQuota(mailbox, 1024));
		Quota quota = admin.getQuota(mailbox);
		// A new mailbox uses no blocks, and its limit is the 1024 just set. admin.response is used
		// as the message of each assertion.
		assertEquals(0, quota.getUsedBlocks());
		assertEquals(1024, quota.getMaxBlocks());
		// Gives the admin user the x right, which IMAP ACLs use for deleting a mailbox, before the
		// delete.
		assertTrue(admin.response, admin.setACL(mailbox, USER, "x"));
		assertTrue(admin.response, admin.deleteMailBox(mailbox));
		// After deletion no quota is found, and getQuota returns null.
		assertNull(admin.getQuota(mailbox));
		admin.close();
	}

	@Test(expected = IOException.class)
	public void wrongPasswordIsRefused() throws Exception
	{
		// The login is refused, so the constructor throws IOException.
		new Administrator(HOST, USER, PASSWORD + "-wrong");
	}
}
