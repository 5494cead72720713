/*
 * Generates LogisticRegression job scripts from the paths and the CPU and memory values read by
 * the parent. Each call edits env.sh with sed, setting an input fixed for the group and an output
 * unique to the job, and ends with run.sh. A null return means all jobs are used.
 */
package ixvibex.workload.generator;

public class LogisticRegressionScript extends CommonScript
{
	protected String EXECUTABLE_DIR = "lr_executable_basedir";	
	protected String CONFIG_DIR = "lr_config_basedir";
	protected String APP = "LogisticRegression";
	
	protected int test_no;
	
	public LogisticRegressionScript(String confFile, int gid, String scriptInfo, int jobNum, int cpu_mem_no)
	{
		super(confFile, gid, scriptInfo, jobNum, cpu_mem_no);
		
		test_no = gid;
		EXECUTABLE_DIR = SPARK_BENCH_HOME + "/" + conf.get(EXECUTABLE_DIR);
		CONFIG_DIR = SPARK_BENCH_HOME + "/" + conf.get(CONFIG_DIR);
	}
	
	public String nextScript() 
	{
		if(counter > 0) 
		{
			counter--;
			String script = "";
			// Without a configured base, the literal ${DATA_HDFS} goes into the script inside
			// double quotes, so the shell running the script expands it.
			if(DATA_HDFS_BASE != null) 
			{
				script += "sed -i \"/INPUT_HDFS=/ c INPUT_HDFS=" + DATA_HDFS_BASE + "/" + APP + "/Input" + test_no + "\" " + CONFIG_DIR + "/env.sh\n";
				script += "sed -i \"/OUTPUT_HDFS=/ c OUTPUT_HDFS=" + DATA_HDFS_BASE + "/" + APP + "/Output" + test_no + "_" + counter + "\" " + CONFIG_DIR + "/env.sh\n";
			}
			else 
			{
				script += "sed -i \"/INPUT_HDFS=/ c INPUT_HDFS=${DATA_HDFS}/" + APP + "/Input" + test_no + "\" " + CONFIG_DIR  + "/env.sh\n";
				script += "sed -i \"/OUTPUT_HDFS=/ c OUTPUT_HDFS=${DATA_HDFS}/" + APP + "/Output" + test_no + "_" + counter + "\" " + CONFIG_DIR  + "/env.sh\n";
			}	
			// "default" memory and 0 cores are the parent's unset values; when they remain, env.sh
			// keeps its own settings for these lines.
			if(!executorMem.equals("default")) 
				script += "sed -i \"/SPARK_EXECUTOR_MEMORY=/ c SPARK_EXECUTOR_MEMORY=" + executorMem + "\" " + CONFIG_DIR  + "/env.sh\n";
			if(cpuCores != 0) 
				script += "sed -i \"/SPARK_TOTAL_CORES=/ c SPARK_TOTAL_CORES=" + cpuCores + "\" " + CONFIG_DIR  + "/env.sh\n";	
			script += "sed -i 's/\r//g' " + CONFIG_DIR + "/env.sh\n";
			
			script += "sh " + EXECUTABLE_DIR + "/run.sh";
			return script;
		}
		return null;

	}
}
