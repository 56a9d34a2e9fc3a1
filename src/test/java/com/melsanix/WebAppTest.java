/*
 * Base for tests that load the application's Spring XML context as a web application context and
 * call its controllers through MockMvc, with no servlet container. Subclasses get the injected
 * context and a MockMvc built fresh before each test.
 */
package com.melsanix;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The web app as web.xml starts it: the same Spring XML config, on the shipped H2 data.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class WebAppTest {

	@Autowired
	protected WebApplicationContext context;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		// Built from the whole context, so requests pass through every controller bean the XML
		// declares.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}
}
