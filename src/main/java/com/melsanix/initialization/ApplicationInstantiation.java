/*
 * Runs one-time startup work on Spring context refresh: only the first refresh event initializes
 * the common service and then reads constants, in that order.
 */
package com.melsanix.initialization;

import com.melsanix.service.CommonServiceIpml;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class ApplicationInstantiation implements ApplicationListener<ContextRefreshedEvent> {

	protected final Log logger = LogFactory.getLog(getClass());

	@Autowired
	CommonServiceIpml commonServiceIpml;

	/**
	 * Static, so every instance shares one count; only the event that reads zero runs the setup,
	 * and later refreshes skip it.
	 */
	private static int isRun = 0;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// 只在第一次刷新事件时初始化
		if(isRun++ ==0) {
		commonServiceIpml.initialization();
		ConstantsInstantiation.readConstant(); 
		}
	}

}
