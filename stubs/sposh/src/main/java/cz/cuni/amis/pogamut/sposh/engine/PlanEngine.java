package cz.cuni.amis.pogamut.sposh.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.logging.Logger;

import cz.cuni.amis.pogamut.sposh.SPOSHAction;
import cz.cuni.amis.pogamut.sposh.SPOSHSense;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.utils.exception.PogamutException;

/**
 * Stand-in for the plan engine: reads a plan and, at each step, runs the action of the first drive whose senses all
 * hold. Not the original.
 *
 * The plan language: one record a line, '#' starts a comment, blank lines are skipped.
 * <pre>
 * use PACKAGE ...                      the packages of the plan's sense and action classes (named by @PrimitiveInfo)
 * NAME: SENSE, SENSE ... -> ACTION     a drive; with no senses it always holds
 * </pre>
 * A sense is {@code Name [$param=value ...] [OP value]} with OP one of == != < <= > >=; without OP it holds when it
 * answers true; numbers compare as numbers, anything else as text (e.g. {@code SeePlayer == false}). An action is
 * {@code Name [$param=value ...]}. Each argument goes to the method parameter marked @Param with its name, as text
 * or as the constant of that name of the parameter's enum. With a behaviour (the older API) the names are those of
 * its methods marked @SPOSHSense and @SPOSHAction, which take no arguments; an action's true counts as FINISHED.
 *
 * Drives are tried from the top at each step. The chosen drive's action starts with init and runs; it goes on
 * (run only) while it answers RUNNING and its drive is chosen; any other answer, or another drive chosen, ends it
 * with done.
 */
public class PlanEngine {

	/** A sense or action of the plan, bound to its arguments and to the code that carries it out. */
	public interface Primitive {

		Object query();

		void init();

		ActionResult run();

		void done();
	}

	/** Finds the primitive of a name and binds it to the arguments; throws IllegalArgumentException when it can't. */
	public interface Primitives {

		Primitive bind(String name, Map<String, String> args, boolean sense);
	}

	private static final List<String> OPERATORS = Arrays.asList("==", "!=", "<", "<=", ">", ">=");

	private static class Call {
		String name;
		Map<String, String> args = new LinkedHashMap<String, String>();
		String op;
		String value;
		Primitive primitive;
	}

	private static class Drive {
		String name;
		int line;
		List<Call> senses = new ArrayList<Call>();
		Call action;
	}

	private final Logger log;
	private final List<String> uses = new ArrayList<String>();
	private final List<Drive> drives = new ArrayList<Drive>();
	private Drive running;
	private Drive last;

	/** Reads the plan; see the class comment for its language. */
	public PlanEngine(String plan, Logger log) {
		this.log = log;
		String[] lines = plan.split("\\R");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].replaceAll("#.*", "").trim();
			if (line.isEmpty()) continue;
			if (line.startsWith("use ")) {
				uses.addAll(Arrays.asList(line.substring(4).trim().split("\\s+")));
				continue;
			}
			int colon = line.indexOf(':'), arrow = line.indexOf("->");
			if (colon < 0 || arrow < colon) throw error(i + 1, "a drive is NAME: SENSE, ... -> ACTION");
			Drive drive = new Drive();
			drive.name = line.substring(0, colon).trim();
			drive.line = i + 1;
			String senses = line.substring(colon + 1, arrow).trim();
			if (!senses.isEmpty())
				for (String sense : senses.split(",")) drive.senses.add(call(sense, true, i + 1));
			drive.action = call(line.substring(arrow + 2), false, i + 1);
			drives.add(drive);
		}
		if (drives.isEmpty()) throw new IllegalArgumentException("The plan has no drive");
	}

	/** The text of a plan on the class path. */
	public static String readResource(ClassLoader loader, String resource) throws IOException {
		try (InputStream in = loader.getResourceAsStream(resource)) {
			if (in == null) throw new FileNotFoundException("No plan " + resource + " on the class path");
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Call call(String text, boolean sense, int line) {
		String[] tokens = text.trim().split("\\s+");
		if (tokens[0].isEmpty()) throw error(line, "a sense or action is missing");
		Call call = new Call();
		call.name = tokens[0];
		List<String> rest = new ArrayList<String>();
		for (String token : Arrays.asList(tokens).subList(1, tokens.length)) {
			if (token.startsWith("$") && token.contains("=")) call.args.put(token.substring(0, token.indexOf('=')), token.substring(token.indexOf('=') + 1));
			else rest.add(token);
		}
		if (rest.isEmpty()) return call;
		if (!sense || rest.size() != 2 || !OPERATORS.contains(rest.get(0))) throw error(line, "can't read '" + text.trim() + "'");
		call.op = rest.get(0);
		call.value = rest.get(1);
		return call;
	}

	private static IllegalArgumentException error(int line, String message) {
		return new IllegalArgumentException("plan line " + line + ": " + message);
	}

	/** The packages the plan's use lines name. */
	public List<String> getUses() {
		return uses;
	}

	/** Binds every sense and action of the plan to its primitive. */
	public PlanEngine bind(Primitives primitives) {
		for (Drive drive : drives) {
			List<Call> calls = new ArrayList<Call>(drive.senses);
			calls.add(drive.action);
			for (Call call : calls) {
				try {
					call.primitive = primitives.bind(call.name, call.args, call != drive.action);
				} catch (IllegalArgumentException e) {
					throw error(drive.line, call.name + ": " + e.getMessage());
				}
			}
		}
		return this;
	}

	/** One step of the plan: runs the action of the first drive whose senses hold. Returns that drive's name, or null. */
	public String step() {
		Drive chosen = null;
		for (Drive drive : drives) {
			if (holds(drive)) {
				chosen = drive;
				break;
			}
		}
		if (running != null && running != chosen) running.action.primitive.done();
		if (chosen == null) {
			running = null;
			last = null;
			return null;
		}
		if (chosen != last) log.fine("drive " + chosen.name + ": " + chosen.action.name);
		last = chosen;
		if (running != chosen) chosen.action.primitive.init();
		running = chosen;
		if (chosen.action.primitive.run() != ActionResult.RUNNING) {
			chosen.action.primitive.done();
			running = null;
		}
		return chosen.name;
	}

	private static boolean holds(Drive drive) {
		for (Call sense : drive.senses) {
			Object answer = sense.primitive.query();
			if (sense.op == null) {
				if (!Boolean.TRUE.equals(answer)) return false;
				continue;
			}
			int order;
			try {
				order = Double.compare(Double.parseDouble(String.valueOf(answer)), Double.parseDouble(sense.value));
			} catch (NumberFormatException e) {
				if (sense.op.equals("==") || sense.op.equals("!=")) order = String.valueOf(answer).equals(sense.value) ? 0 : 1;
				else throw error(drive.line, sense.name + " answered '" + answer + "', not a number");
			}
			boolean holds;
			switch (sense.op) {
			case "==": holds = order == 0; break;
			case "!=": holds = order != 0; break;
			case "<": holds = order < 0; break;
			case "<=": holds = order <= 0; break;
			case ">": holds = order > 0; break;
			default: holds = order >= 0; break;
			}
			if (!holds) return false;
		}
		return true;
	}

	/** The primitives of the newer API: classes marked @PrimitiveInfo in the packages, each made with the context. */
	public static Primitives classes(final Object context, List<String> packages) {
		final Map<String, Class<?>> found = new HashMap<String, Class<?>>();
		for (String pkg : packages)
			for (Class<?> c : classesIn(pkg, context.getClass().getClassLoader()))
				if (c.isAnnotationPresent(PrimitiveInfo.class)) found.put(c.getAnnotation(PrimitiveInfo.class).name(), c);
		final Map<String, Object> made = new HashMap<String, Object>();
		return new Primitives() {
			@Override
			public Primitive bind(String name, final Map<String, String> args, boolean sense) {
				if (!found.containsKey(name)) throw new IllegalArgumentException("no sense or action of that name in " + packages);
				final Object target = made.computeIfAbsent(name, n -> {
					try {
						return found.get(n).getConstructors()[0].newInstance(context);
					} catch (ReflectiveOperationException e) {
						throw new PogamutException("Can't make the primitive " + n, e);
					}
				});
				final Method query = method(target, "query"), init = method(target, "init"), run = method(target, "run"), done = method(target, "done");
				final Object[] queryArgs = arguments(query, args), initArgs = arguments(init, args), runArgs = arguments(run, args), doneArgs = arguments(done, args);
				if ((sense ? query : run) == null) throw new IllegalArgumentException(sense ? "is no sense" : "is no action");
				return new Primitive() {
					@Override
					public Object query() {
						return invoke(target, query, queryArgs);
					}

					@Override
					public void init() {
						invoke(target, init, initArgs);
					}

					@Override
					public ActionResult run() {
						return (ActionResult) invoke(target, run, runArgs);
					}

					@Override
					public void done() {
						invoke(target, done, doneArgs);
					}
				};
			}
		};
	}

	/** The primitives of the older API: the behaviour's methods marked @SPOSHSense and @SPOSHAction. */
	public static Primitives methods(final Object behaviour) {
		return new Primitives() {
			@Override
			public Primitive bind(String name, Map<String, String> args, boolean sense) {
				final Method method = method(behaviour, name);
				if (method == null || !method.isAnnotationPresent(sense ? SPOSHSense.class : SPOSHAction.class))
					throw new IllegalArgumentException("the behaviour has no " + (sense ? "sense" : "action") + " of that name");
				if (!args.isEmpty()) throw new IllegalArgumentException("takes no arguments");
				return new Primitive() {
					@Override
					public Object query() {
						return invoke(behaviour, method, new Object[0]);
					}

					@Override
					public void init() {
					}

					@Override
					public ActionResult run() {
						return Boolean.TRUE.equals(query()) ? ActionResult.FINISHED : ActionResult.FAILED;
					}

					@Override
					public void done() {
					}
				};
			}
		};
	}

	private static Method method(Object target, String name) {
		for (Method method : target.getClass().getMethods())
			if (method.getName().equals(name) && method.getDeclaringClass() != Object.class) return method;
		return null;
	}

	/** The method's arguments from the plan's, by their @Param names (a VariableContext gets them all). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object[] arguments(Method method, Map<String, String> args) {
		if (method == null) return null;
		Parameter[] parameters = method.getParameters();
		Object[] values = new Object[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			Class<?> type = parameters[i].getType();
			if (type == VariableContext.class) {
				values[i] = new VariableContext(args);
				continue;
			}
			Param param = parameters[i].getAnnotation(Param.class);
			String value = param == null ? null : args.get(param.value());
			if (value == null) throw new IllegalArgumentException(method.getName() + " needs the argument " + (param == null ? "#" + i : param.value()));
			if (type == String.class) values[i] = value;
			else if (type.isEnum()) values[i] = Enum.valueOf((Class<Enum>) type, value);
			else throw new IllegalArgumentException(method.getName() + " takes a " + type.getSimpleName() + ", which a plan can't give");
		}
		return values;
	}

	private static Object invoke(Object target, Method method, Object[] args) {
		if (method == null) return null;
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			throw new PogamutException(method + " failed", e.getCause());
		} catch (IllegalAccessException e) {
			throw new PogamutException(method + " can't be called", e);
		}
	}

	/** The top-level classes of a package, from a folder or a jar on the class path. */
	private static List<Class<?>> classesIn(String pkg, ClassLoader loader) {
		String path = pkg.replace('.', '/');
		List<String> names = new ArrayList<String>();
		try {
			for (URL url : Collections.list(loader.getResources(path))) {
				if (url.getProtocol().equals("file")) {
					for (String file : new File(url.toURI()).list())
						if (file.endsWith(".class") && !file.contains("$")) names.add(pkg + "." + file.substring(0, file.length() - 6));
				} else if (url.getProtocol().equals("jar")) {
					for (JarEntry entry : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
						String file = entry.getName();
						if (file.startsWith(path + "/") && file.endsWith(".class") && !file.contains("$") && file.indexOf('/', path.length() + 1) < 0)
							names.add(file.substring(0, file.length() - 6).replace('/', '.'));
					}
				}
			}
			List<Class<?>> classes = new ArrayList<Class<?>>();
			for (String name : names) classes.add(Class.forName(name, false, loader));
			return classes;
		} catch (IOException | URISyntaxException | ClassNotFoundException e) {
			throw new PogamutException("Can't list the classes of " + pkg, e);
		}
	}
}
