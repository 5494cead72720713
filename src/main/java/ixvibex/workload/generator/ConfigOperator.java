package ixvibex.workload.generator;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings read from a file of KEY=value lines with # comments, once per path.
 */
public class ConfigOperator {
	
	private static Map<String, ConfigOperator> instances = new HashMap<String, ConfigOperator>();
	
	private Properties settings = new Properties();
	
	private ConfigOperator(String confFile) 
	{
		try (FileReader reader = new FileReader(confFile)) 
		{
			settings.load(reader);
		} 
		catch (IOException e) 
		{
			// As with cpu_mem, a failure is only printed; every get then returns null.
			e.printStackTrace();
			settings.clear();
		}
	}
	
	public static synchronized ConfigOperator getInstance(String confFile) 
	{
		return instances.computeIfAbsent(confFile, ConfigOperator::new);
	}
	
	// Returns null where the file has no such key.
	public String get(String key) 
	{
		return settings.getProperty(key);
	}
}
