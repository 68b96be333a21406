package com.alrirex.thread.task;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Looking up an agent by code, as the CER application form does on the seventh digit. */
@RunWith(RobolectricTestRunner.class)
public class AgentLookupTest {

	@Test
	public void showsTheAgentNotFoundOrHeadquarters() {
		Backend backend = new Backend();
		Host host = Host.login();
		host.steps("open user.apply.ApplyForCodeActivity project=CER");
		String screen = host.step("type txtAgentNo 1234567");
		assertTrue(screen, screen.contains("txtAgentPerson: 李四"));
		List<String> sent = backend.sent("/tApplyagent_CER/Search");
		assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("AuthorizeNo=CER1234567"));
		screen = host.step("type txtAgentNo 7654321");
		assertTrue(screen, screen.contains("txtAgentPerson: 未找到代理人"));
		screen = host.step("type txtAgentNo 1000000"); // the headquarters' code, whatever the server says
		assertTrue(screen, screen.contains("txtAgentPerson: 信易资源银行中国总部"));
	}
}
