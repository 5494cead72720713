/*
 * Loads cluster paths from a configuration and the per-group executor cores and memory from a lab
 * file, keeping them in protected fields that the workload subclasses turn into shell scripts. The
 * constructor replaces each path field's key name with its looked-up value, stores groupId, and
 * then parses the cpu_mem file. Here nextScript returns null and leaves counter unchanged;
 * subclasses override it so that each call consumes one job.
 */
package ixvibex.workload.generator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CommonScript implements ScriptWriter {
	
	protected int groupId;
	protected int counter;
	protected String scriptInfo;
	protected int cpuCores = 0;
	protected String executorMem = "default";
	
	protected String HADOOP_HOME = "HADOOP_HOME";
	protected String SPARK_HOME = "SPARK_HOME";
	
	protected String SPARK_BENCH_HOME = "SPARK_BENCH_HOME";
	protected String DATA_HDFS_BASE = "DATA_HDFS_BASE";
	
	protected String LAB_CONFIG_DIR = "LAB_CONFIG_DIR";
	
	protected ConfigOperator conf;
	
	public CommonScript(String confFile, int gid, String scriptInfo, int jobNum, int cpu_mem_no) {
		conf  = ConfigOperator.getInstance(confFile);
		HADOOP_HOME = conf.get(HADOOP_HOME);
		SPARK_HOME = conf.get(SPARK_HOME);
		SPARK_BENCH_HOME = conf.get(SPARK_BENCH_HOME);
		LAB_CONFIG_DIR = conf.get(LAB_CONFIG_DIR);
		DATA_HDFS_BASE = conf.get(DATA_HDFS_BASE);
		System.out.println("hdfs:" + DATA_HDFS_BASE);
		
		// groupId must be set before getCpuMem runs, because that method uses it to pick the
		// column.
		groupId = gid;
		this.scriptInfo = scriptInfo;
		counter = jobNum;
		String lab_conf = LAB_CONFIG_DIR + "/cpu_mem";
		
		try {
			getCpuMem(lab_conf, cpu_mem_no);
		} 
		catch (IOException e) 
		{
			// A missing or unreadable file is only printed, so cores and memory keep their
			// defaults of 0 and "default".
			e.printStackTrace();
		}
	}

	// Reads the "cores,memory" entry for this group from the line whose first field is cpu_mem_no
	private void getCpuMem(String labConfigPath, int cpu_mem_no) throws IOException 
	{
		String oneLine;
		String[] configs;
		
		try (BufferedReader br = new BufferedReader(new FileReader(labConfigPath))) 
		{
			for(oneLine = br.readLine(); oneLine != null; oneLine = br.readLine()) 
			{
				if(oneLine.trim().startsWith("#") || oneLine.trim().equals("")) 
					continue;
				configs = oneLine.trim().split(" "); 
				if(Integer.parseInt(configs[0]) == cpu_mem_no)
				{
					// With groupId 1 and the line "2 4,2g 8,4g", configs[2] is "8,4g", which gives
					// 8 cores and memory "4g".
					String[] cpu_mem_faction = configs[groupId + 1].trim().split(",");
					cpuCores = Integer.parseInt(cpu_mem_faction[0]);
					executorMem = cpu_mem_faction[1];
					break;
				}
			
			}
		}
		System.out.println("CPU:" + cpuCores + "Mem:" + executorMem);
	}

	@Override
	public String nextScript() {
		return null;
	}

	@Override
	public int getCounter() {
		return counter;
	}
}
