/*
 * Scores an assignment of one of the ten ddts to each variable of an application profile on three
 * objectives: performance, memory and energy. initializeProblem must run first. It parses the XML
 * profile, sets the shared sizes N = 3 and M = the number of variable elements, fills the static
 * per-variable tables, sets the ValModPosInt modulus and sets the gene bounds. After that, each
 * gene is a ddt index. evaluate passes the genes and the objective vector to evaluateFunction,
 * which adds up each variable's contribution under its chosen ddt. All profile data is static, so
 * every Profile shares one problem, and a second initializeProblem replaces it for all of them.
 */
package moea.moga.examples;

import ext.number.ValModPosInt;
import ext.number.Value;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import moea.commons.ObjectiveVector;
import moea.moga.genome.Chromosome;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Dynamic data type assignment: gene i picks one of the ddts for variable i of an application
 * profile, scored on performance, memory and energy. The profile is an XML file, e.g.
 * <profile Tref=".." Na=".." cacheAccessTime=".." ...><variable Ne=".." Te=".." Nve=".." Nn=".."
 * reads="ten values" writes="ten values" cacheMissesL1="ten values"/>...</profile>, the lists in
 * ddt order.
 */
public class Profile extends Chromosome {

	private static final long serialVersionUID = 1L;

	public static String[] ddts = {"AR", "AR(P)", "SLL", "DLL", "SLL(O)", "DLL(O)", "SLL(AR)", "DLL(AR)", "SLL(ARO)", "DLL(ARO)"};

	/**
	 * Per-variable counts read from the variable attributes of the same names, indexed in the
	 * order the variables appear in the file.
	 */
	public static int[] Ne, Te, Nve, Nn;
	public static int Tref, Na;
	/**
	 * Indexed [variable][ddt]; each row holds ddts.length values parsed by perDdt.
	 */
	public static double[][] readsPerDdt, writesPerDdt, cacheMissesL1;
	public static double cacheAccessTime, dramAccessTime, cacheLineSize, dramBandwith, cpuPower, cacheAccessEnergy, dramAccessPower;

	public Profile() {
		super();
	}

	/**
	 * Uses the given array itself as the genes, not a copy, so later writes to that array change
	 * this profile.
	 */
	public Profile(Value[] x) {
		super();
		this.x = x;
	}

	public Profile(Profile src) {
		super(src);
	}

	@Override
	public Profile clone() {
		return new Profile(this);
	}

	public static void initializeProblem(String proPath) {
		try {
			// A missing file, malformed XML or an attribute that does not parse as a number ends
			// in the catch below, which rethrows it with the path.
			Element profile = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(proPath)).getDocumentElement();
			NodeList variables = profile.getElementsByTagName("variable");
			// N must be set before any Profile is built, because ObjectiveVector sizes itself from
			// Entity.getN(); vectors built earlier would be too short for evaluateFunction.
			N = 3;
			// getElementsByTagName matches variable elements at any depth, so nested ones are
			// counted as variables too.
			M = variables.getLength();
			Tref = Integer.parseInt(profile.getAttribute("Tref"));
			Na = Integer.parseInt(profile.getAttribute("Na"));
			cacheAccessTime = Double.parseDouble(profile.getAttribute("cacheAccessTime"));
			dramAccessTime = Double.parseDouble(profile.getAttribute("dramAccessTime"));
			cacheLineSize = Double.parseDouble(profile.getAttribute("cacheLineSize"));
			dramBandwith = Double.parseDouble(profile.getAttribute("dramBandwith"));
			cpuPower = Double.parseDouble(profile.getAttribute("cpuPower"));
			cacheAccessEnergy = Double.parseDouble(profile.getAttribute("cacheAccessEnergy"));
			dramAccessPower = Double.parseDouble(profile.getAttribute("dramAccessPower"));
			Ne = new int[M];
			Te = new int[M];
			Nve = new int[M];
			Nn = new int[M];
			readsPerDdt = new double[M][];
			writesPerDdt = new double[M][];
			cacheMissesL1 = new double[M][];
			for (int i = 0; i < M; i++) {
				Element variable = (Element) variables.item(i);
				Ne[i] = Integer.parseInt(variable.getAttribute("Ne"));
				Te[i] = Integer.parseInt(variable.getAttribute("Te"));
				Nve[i] = Integer.parseInt(variable.getAttribute("Nve"));
				Nn[i] = Integer.parseInt(variable.getAttribute("Nn"));
				readsPerDdt[i] = perDdt(variable, "reads");
				writesPerDdt[i] = perDdt(variable, "writes");
				cacheMissesL1[i] = perDdt(variable, "cacheMissesL1");
			}
			// Genes are ddt codes 0..ddts.length-1.
			ValModPosInt.setModulus(ddts.length);
		} catch (Exception ee) {
			throw new RuntimeException("Cannot read profile " + proPath, ee);
		}
		// Every gene ranges over 0..ddts.length-1, and Individual's constructor draws each one
		// with xL[i].rand(xU[i]).
		xL = new Value[M];
		xU = new Value[M];
		for (int i = 0; i < M; i++) {
			xL[i] = new ValModPosInt(0);
			xU[i] = new ValModPosInt(ddts.length - 1);
		}
	}

	protected static double[] perDdt(Element variable, String name) {
		// Splits on runs of whitespace after trimming. Only the first ddts.length tokens are read
		// and any extra ones are ignored. Fewer tokens throw an ArrayIndexOutOfBoundsException,
		// which initializeProblem turns into its RuntimeException.
		String[] parts = variable.getAttribute(name).trim().split("\\s+");
		double[] values = new double[ddts.length];
		for (int ddt = 0; ddt < ddts.length; ddt++) {
			values[ddt] = Double.parseDouble(parts[ddt]);
		}
		return values;
	}

	@Override
	public void evaluate() {
		evaluateFunction(x, objectiveVector);
	}

	public static void evaluateFunction(Value[] x, ObjectiveVector objectiveVector) {
		// The vector must already hold at least three entries, as it does once initializeProblem
		// has set N to 3, because ArrayList.set never grows the list.
		for (int i = 0; i < objectiveVector.size(); i++) {
			objectiveVector.set(i, 0.0);
		}

		double performance = 0;
		double memory = 0;
		double energy = 0;
		double randomCount = 0.0;
		double secuentialCount = 0.0;
		double averageSize = 0.0;
		double numCreations = 0.0;
		double reads = 0;
		double writes = 0;
		double execTime = 0;

		for (int i = 0; i < M; i++) {

			// With the modulus set to ddts.length the gene is a code from 0 to 9; it picks the
			// branch below and the column of the per-ddt rows.
			int ddt = x[i].intValue();
			// These are reset for each variable, while performance, memory and energy accumulate
			// across all variables.
			randomCount = 0.0;
			secuentialCount = 0.0;
			averageSize = 0.0;
			numCreations = 0.0;
			reads = Profile.readsPerDdt[i][ddt];
			writes = Profile.writesPerDdt[i][ddt];
			execTime = 0.0;

			if (ddt == 0) {
				secuentialCount = 9 * Profile.Ne[i];
				randomCount = 2;
				// Example: Tref = 4, Ne = 10, Te = 8 gives averageSize = 76 + 80 = 156.
				averageSize = 19 * Profile.Tref + Profile.Ne[i] * (Profile.Te[i]);
				numCreations = 1;
			} else if (ddt == 1) {
				secuentialCount = 10 * Profile.Ne[i];
				randomCount = 3;
				averageSize = 19 * Profile.Tref + Profile.Ne[i] * (Profile.Tref + Profile.Te[i]);
				numCreations = 1 + Profile.Nve[i];
			} else if (ddt == 2) {
				secuentialCount = 7 * Profile.Ne[i];
				// For ddts 2 to 5 the division Ne/k is integer division and truncates, while ddts
				// 6 to 9 cast Nn to double. For example, Ne = 5 gives randomCount 3 here, and Nn =
				// 5 gives 3.5 for ddt 6.
				randomCount = 1 + Profile.Ne[i] / 2;
				averageSize = 19 * Profile.Tref + Profile.Ne[i] * (2 * Profile.Tref + Profile.Te[i]);
				numCreations = 1 + Profile.Nve[i];
			} else if (ddt == 3) {
				secuentialCount = 7 * Profile.Ne[i];
				randomCount = 1 + Profile.Ne[i] / 4;
				averageSize = 19 * Profile.Tref + Profile.Ne[i] * (3 * Profile.Tref + Profile.Te[i]);
				numCreations = 1 + Profile.Nve[i];
			} else if (ddt == 4) {
				secuentialCount = 10 * Profile.Ne[i];
				randomCount = 1 + Profile.Ne[i] / 3;
				averageSize = 20 * Profile.Tref + Profile.Ne[i] * (2 * Profile.Tref + Profile.Te[i]);
				numCreations = 1 + Profile.Nve[i];
			} else if (ddt == 5) {
				secuentialCount = 10 * Profile.Ne[i];
				randomCount = 1 + Profile.Ne[i] / 6;
				averageSize = 20 * Profile.Tref + Profile.Ne[i] * (3 * Profile.Tref + Profile.Te[i]);
				numCreations = 1 + Profile.Nve[i];
			} else if (ddt == 6) {
				secuentialCount = 18 * Profile.Ne[i] + 8 * Profile.Na;
				randomCount = 1 + (double) Profile.Nn[i] / 2;
				averageSize = 21 * Profile.Tref + Profile.Nn[i] * (21 * Profile.Tref + Profile.Ne[i] * (Profile.Te[i] + Profile.Tref));
				numCreations = (2 * Profile.Ne[i]) + Profile.Nve[i];
			} else if (ddt == 7) {
				secuentialCount = 18 * Profile.Ne[i] + 8 * Profile.Na;
				randomCount = 1 + (double) Profile.Nn[i] / 4;
				averageSize = 21 * Profile.Tref + Profile.Nn[i] * (22 * Profile.Tref + Profile.Ne[i] * (Profile.Te[i] + Profile.Tref));
				numCreations = (2 * Profile.Ne[i]) + Profile.Nve[i];
			} else if (ddt == 8) {
				secuentialCount = 18 * Profile.Ne[i] + 10 * Profile.Na;
				randomCount = 1 + (double) Profile.Nn[i] / 3;
				averageSize = 22 * Profile.Tref + Profile.Nn[i] * (21 * Profile.Tref + Profile.Ne[i] * (Profile.Te[i] + Profile.Tref));
				numCreations = (2 * Profile.Ne[i]) + Profile.Nve[i];
			} else if (ddt == 9) {
				secuentialCount = 18 * Profile.Ne[i] + 10 * Profile.Na;
				randomCount = 1 + (double) Profile.Nn[i] / 6;
				averageSize = 22 * Profile.Tref + Profile.Nn[i] * (22 * Profile.Tref + Profile.Ne[i] * (Profile.Te[i] + Profile.Tref));
				numCreations = (2 * Profile.Ne[i]) + Profile.Nve[i];
			}

			// Performance - N. accesos
			performance += 0.00001 * ((randomCount * (3.0 * (reads + writes - 2.0) / 4.0)
					+ secuentialCount * ((reads + writes - 2.0) / 4.0))
					+ (numCreations * 2.0));

			// Memory - Máximo en número de bytes
			memory += averageSize;

			// Energy - Consumo en julios
			execTime = (reads + writes) * (1.0 - Profile.cacheMissesL1[i][ddt]) * Profile.cacheAccessTime
					+ (reads + writes) * (Profile.cacheMissesL1[i][ddt]) * Profile.dramAccessTime
					+ (reads + writes) * (Profile.cacheMissesL1[i][ddt]) * Profile.cacheLineSize
					* (1.0 / Profile.dramBandwith);
			// cacheMissesL1 acts as a miss fraction: the share (1 - miss) of reads + writes is
			// charged cache time and energy, and the share miss is charged DRAM time, line
			// transfer over dramBandwith and DRAM power.
			energy += (execTime) * Profile.cpuPower
					+ (reads + writes) * (1.0 - Profile.cacheMissesL1[i][ddt]) * Profile.cacheAccessEnergy
					+ (reads + writes) * (Profile.cacheMissesL1[i][ddt]) * (Profile.cacheAccessEnergy) * Profile.cacheLineSize
					+ (reads + writes) * (Profile.cacheMissesL1[i][ddt]) * Profile.dramAccessPower
					* (Profile.dramAccessTime + Profile.cacheLineSize / Profile.dramBandwith);
		}

		// Objective order is fixed: 0 performance, 1 memory, 2 energy.
		objectiveVector.set(0, performance);
		objectiveVector.set(1, memory);
		objectiveVector.set(2, energy);
	}
}
