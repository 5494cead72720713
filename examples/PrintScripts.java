import ixvibex.workload.generator.ScriptWriter;

/**
 * Makes the writer for one workload and prints each of its scripts.
 * Usage: java -cp target/classes examples/PrintScripts.java Workload confFile gid jobNum cpu_mem_no
 */
public class PrintScripts {
	
	public static void main(String[] args) throws Exception 
	{
		ScriptWriter writer = (ScriptWriter) Class.forName("ixvibex.workload.generator." + args[0] + "Script")
				.getConstructor(String.class, int.class, String.class, int.class, int.class)
				.newInstance(args[1], Integer.parseInt(args[2]), args[0], Integer.parseInt(args[3]), Integer.parseInt(args[4]));
		for(String script = writer.nextScript(); script != null; script = writer.nextScript()) 
			System.out.println(script + "\n");
	}
}
