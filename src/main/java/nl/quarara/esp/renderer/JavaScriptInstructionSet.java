package nl.quarara.esp.renderer;

public class JavaScriptInstructionSet
{
	/**
	 * The buffer is per thread. Pooled threads can keep leftovers, which ESPServlet discards at
	 * the start of each request.
	 */
	private static final ThreadLocal<StringBuilder> INSTRUCTIONS = new ThreadLocal<StringBuilder>();

	public static void addInstruction(String instruction)
	{
		// The buffer is created lazily on the first instruction.
		if (INSTRUCTIONS.get() == null)
			INSTRUCTIONS.set(new StringBuilder());
		INSTRUCTIONS.get().append(instruction).append('\n');
	}

	// Hands the pending instructions to the page being written, and forgets them.
	public static String take()
	{
		StringBuilder instructions = INSTRUCTIONS.get();
		INSTRUCTIONS.remove();
		return instructions == null ? "" : instructions.toString();
	}
}
