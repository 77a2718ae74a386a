/*
 * Checks that ServerInterface's requests reach the local server in the form it expects. Each call
 * gets a callback from into(), which stores the reply or a failure text in an AtomicReference.
 * TestSupport.waitFor then idles the main looper until that reference is set. The test first
 * fetches the subjects list, then registers an account and tries a wrong password and then the
 * right one.
 */
package com.app.mingshidao.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.TestSupport;
import com.app.mingshidao.bean.LoginResponseBean;
import com.app.mingshidao.bean.SubjectsList;

/** Requests built by ServerInterface reach the loopback server with their path, query and JSON body. */
@RunWith(RobolectricTestRunner.class)
public class ServerInterfaceTest {

	@Before
	public void setUp() {
		TestSupport.ensureServer();
	}

	/**
	 * Both outcomes set the reference, so waitFor ends on failure too. A failure text starts with
	 * "faild:", which JSON parsing rejects, so a failed call shows up as an error.
	 */
	private static ServerInterface.ServerAskCallBack into(final AtomicReference<String> reply) {
		return new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				reply.set(response);
			}

			@Override
			public void onFaild(String error) {
				reply.set("faild:" + error);
			}
		};
	}

	@Test
	public void getSendsPathAndQueryAndPostSendsJsonBody() {
		final AtomicReference<String> subjects = new AtomicReference<String>();
		ServerInterface.getSubjectsList(1, into(subjects));
		TestSupport.waitFor(() -> subjects.get() != null);
		SubjectsList list = JSON.parseObject(subjects.get(), SubjectsList.class);
		assertEquals(0, list.getError_code());
		assertTrue(list.getSubjects().size() > 0);

		TestSupport.register("13902000001", "secret1");
		final AtomicReference<String> wrong = new AtomicReference<String>();
		ServerInterface.login(RuntimeEnvironment.getApplication(), 1, "13902000001", "secret2", into(wrong));
		TestSupport.waitFor(() -> wrong.get() != null);
		// The failing assertion reports the reply itself. The wrong password must come back as a
		// JSON reply with a nonzero error_code, not through onFaild.
		assertTrue(wrong.get(), JSON.parseObject(wrong.get()).getIntValue("error_code") != 0);

		final AtomicReference<String> right = new AtomicReference<String>();
		ServerInterface.login(RuntimeEnvironment.getApplication(), 1, "13902000001", "secret1", into(right));
		TestSupport.waitFor(() -> right.get() != null);
		LoginResponseBean login = JSON.parseObject(right.get(), LoginResponseBean.class);
		assertEquals(0, login.getError_code());
		assertTrue(login.getToken().length() > 0);
	}
}
