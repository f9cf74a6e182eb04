// Replaces the platform's service locator: hands out the in-process implementation of each service.
package kd.bos.service;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import kd.bos.inte.api.IInteService;
import kd.bos.inte.api.InteService;
import kd.bos.kflow.api.FlowDesignService;
import kd.bos.kflow.api.IFlowDesignService;
import kd.bos.mservice.svc.earlywarn.EarlyWarnProxy;
import kd.bos.mservice.svc.earlywarn.IEarlyWarnProxy;
import kd.bos.service.dynplugin.DynamicPluginService;
import kd.bos.service.dynplugin.DynamicPluginServiceImpl;
import kd.bos.service.metadata.MetadataService;
import kd.bos.service.metadata.MetadataServiceImpl;
import kd.bos.service.metadata.design.DesignMetadataService;
import kd.bos.service.metadata.design.DesignMetadataServiceImpl;

public class ServiceFactory {
	private static final Map<Class<?>, Supplier<?>> SERVICES = new HashMap<>();

	static {
		SERVICES.put(IInteService.class, InteService::new);
		SERVICES.put(ITimeService.class, TimeService::new);
		SERVICES.put(MetadataService.class, MetadataServiceImpl::new);
		SERVICES.put(DesignMetadataService.class, DesignMetadataServiceImpl::new);
		SERVICES.put(DynamicPluginService.class, DynamicPluginServiceImpl::new);
		SERVICES.put(IFlowDesignService.class, FlowDesignService::new);
		SERVICES.put(IEarlyWarnProxy.class, EarlyWarnProxy::new);
	}

	private ServiceFactory() {
	}

	public static <T> T getService(Class<T> serviceClass) {
		Supplier<?> supplier = SERVICES.get(serviceClass);
		if (supplier == null) {
			throw new IllegalArgumentException("no service " + serviceClass.getName());
		}
		return serviceClass.cast(supplier.get());
	}
}
