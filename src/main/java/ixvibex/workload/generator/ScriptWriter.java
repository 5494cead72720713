/*
 * Hands out shell scripts one call at a time and exposes a job count.
 */
package ixvibex.workload.generator;

public interface ScriptWriter
{
	public String nextScript();
	public int getCounter();
}
