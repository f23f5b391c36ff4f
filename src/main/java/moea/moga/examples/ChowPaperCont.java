/*
 * Defines single-objective binary benchmark problems (Rastrigin, Schwefel, trap, and two 4-bit
 * lookup-table functions) and a driver that runs VEGA on them. initializeProblem must run first,
 * because it fills the static settings that every instance shares: function kind, chromosome
 * length M, group width K, real range, mapping mode and gene bounds. evaluate then reads the
 * genes, through the inherited mapping array unless the mode is NONE, and stores one value in
 * objective 0. A value of 0, or within epsilon of 0, marks the optimum that isOptimal tests. main
 * repeats the search numTrials times and logs the best fitness per generation to one file per
 * trial.
 */
package moea.moga.examples;

import ext.number.ValModPosInt;
import ext.number.Value;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import moea.commons.Population;
import moea.commons.comparator.ComparatorPareto;
import moea.moga.algorithms.Moea;
import moea.moga.algorithms.Vega;
import moea.moga.genome.Chromosome;
import moea.moga.genome.ChromosomeWithMapping;

public class ChowPaperCont extends ChromosomeWithMapping {

	private static final long serialVersionUID = 1L;

	protected static enum KindOfFunction {
		RASTRINGIN, SCHWEFEL, TRAP4, TRAP8, UGLY, BAD
	} 
	;

	@Override
	public ChowPaperCont clone() {
		return new ChowPaperCont(this);
	}
	
	/**
	 * Set once by initializeProblem; evaluate and isOptimal both switch on it, so it must be set
	 * before either is called.
	 */
	protected static KindOfFunction kindOfFunction;
	protected static int numTrials = 10;
	/**
	 * Bits per real variable for the continuous functions and bits per group for the discrete
	 * ones; M / K gives the variable or group count.
	 */
	protected static int K = 0;
	protected static double xRL = 0;
	protected static double xRU = 0;
	/**
	 * Precision for the continuous functions and the tolerance in isOptimal; for the discrete
	 * functions it holds the bit count that initializeProblem casts to M.
	 */
	protected static double epsilon = 1.0e-6;
	
	public ChowPaperCont() {
		
	}
	
	public ChowPaperCont(ChowPaperCont src){
		super(src);
	}
	
	public static void initializeProblem(String[] args) throws Exception {		
		String function = args[0];
		epsilon = Double.valueOf(args[3]).doubleValue();
		N = 1;
		if (function.equals("RASTRINGIN")) {
			xRL = -5.12;
			xRU = 5.12;
			// Worked example: (5.12 + 5.12 + 1e-6) / 1e-6 is about 10,240,001, and log2 of that is
			// about 23.3, so K = 24 bits and M = 480 for 20 variables.
			K = (int) Math.ceil(log2((xRU - xRL + epsilon) / epsilon));
			M = 20 * K;
			kindOfFunction = KindOfFunction.RASTRINGIN;
		} else if (function.equals("SCHWEFEL")) {
			xRL = -500;
			xRU = 500;
			// (1000 + 1e-6) / 1e-6 is about 1e9, and log2 of that is about 29.9, so K = 30 and M =
			// 300 for 10 variables.
			K = (int) Math.ceil(log2((xRU - xRL + epsilon) / epsilon));
			M = 10 * K;
			kindOfFunction = KindOfFunction.SCHWEFEL;
		} else if (function.equals("TRAP4")) {
			// For the discrete functions the fourth argument is the number of bits
			M = (int)epsilon;
			K = 4;
			kindOfFunction = KindOfFunction.TRAP4;
		} else if (function.equals("TRAP8")) {
			M = (int) epsilon;
			K = 8;
			kindOfFunction = KindOfFunction.TRAP8;
		} else if (function.equals("UGLY")) {
			M = (int) epsilon;
			K = 4;
			kindOfFunction = KindOfFunction.UGLY;
		} else if (function.equals("BAD")) {
			M = (int) epsilon;
			K = 4;
			kindOfFunction = KindOfFunction.BAD;
		} else {
			// An unknown name fails here, before M or the gene bounds are set.
			throw new Exception("First argument wrong");
		}

		try {
			// Modulus 2 matches the 0..1 bounds below, since every decoder here treats a gene as 0
			// or 1; a failure is only printed and setup continues.
			ValModPosInt.setModulus(2);				
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		
		xL = new Value[M];
		xU = new Value[M];
		
		for (int j = 0; j < M; j++) {
			xL[j] = new ValModPosInt(0);
			xU[j] = new ValModPosInt(1);
		}	
	
		// Any value other than GA or EMM selects EMMRS.
		String optimization = args[4]; 		
		if (optimization.equals("GA")) {
			mappingMethod = MappingMethod.NONE;
		} else if (optimization.equals("EMM")) {
			mappingMethod = MappingMethod.EMM;
		} else {
			mappingMethod = MappingMethod.EMMRS;
		}
		
	}
	
	@Override
	public void evaluate() {
		// Objectives are reset first; with N = 1 only objective 0 exists, and it is overwritten at
		// the end.
		for (int i = 0; i < N; i++)
			objectiveVector.set(i, 0.0);
		
		double f = 0;
		double[] xReal = null;
		switch (kindOfFunction) {
			case RASTRINGIN:
				f = 0;
				xReal = decodeToReal();
				for (int i = 0; i < xReal.length; i++) {
					f += xReal[i] * xReal[i] - 10 * Math.cos(2 * Math.PI
							* xReal[i]) + 10;
				}				
				break;
			case SCHWEFEL:				
				f = 0;
				xReal = decodeToReal();				
				for (int i = 0; i < xReal.length; i++) {										
					f -= xReal[i] * Math.sin(
							Math.sqrt(Math.abs(xReal[i])));
				}
				// The constant offsets the 10-variable Schwefel sum so that its minimum lands near
				// 0, which isOptimal compares with epsilon.
				f += 4189.828872721624;
				break;
			case TRAP4:
			case TRAP8:
				// ftrap(1) returns -M when every group is all ones, so f becomes 0; a 4-bit group
				// with two ones adds 4 - 2 - 1 = 1 instead of 4, raising f by 3.
				f = ftrap(1);
				f = f + M;
				break;
			case UGLY:				
			case BAD:
				int k;
				// Integer division, so bits beyond groups * K are never read.
				int groups = M / K;
				double acumulador = 0;
				int[] auxiliar = new int[K];
				for (int i = 0; i < groups; i++) {				
					// Bits of each 4-bit group are spread across the chromosome
					for (int j = 0; j < K; j++) {
						k = j;
						if (mappingMethod != MappingMethod.NONE) {	
							// Bit j of group i sits at groups * j + i, so the groups are
							// interleaved; with M = 40 (groups = 10), group 0 reads genes 0, 10,
							// 20 and 30.
							auxiliar[k] = x[mapping[groups * k + i]].intValue();
						} else {
							auxiliar[k] = x[groups * k + i].intValue();
						}						
					}
					int valorDecimal = 0;
					int base2 = 1;
					// auxiliar[0] is the most significant bit, so bits 1,0,1,1 give 8 + 2 + 1 =
					// 11.
					for (int m = K - 1; m >= 0; m--) {
						valorDecimal += auxiliar[m] * base2;
						base2 *= 2;
					}
					if (kindOfFunction == KindOfFunction.UGLY) {
						acumulador += ugly(valorDecimal);
					} else {
						acumulador += bad(valorDecimal);
					}					
				}
				// Each table's largest entry is 30, so f = 0 only when every group scores 30;
				// otherwise f is the total shortfall.
				f = 30.0 * M / K - acumulador;
				break;
		}	
		objectiveVector.set(0, f);
	}
	
	/**
	 * Splits the genes into M / K blocks of K bits and reads each block as an unsigned integer,
	 * with the block's first gene as the least significant bit. It then scales that integer
	 * linearly so that all zeros map to xRL and all ones map to xRU.
	 */
	public double[] decodeToReal() {
		int numVar = M / K;
		double xRi;
		double[] xReal = new double[numVar];
		int jIni = 0;
		int k = 0;
		int xi;
		for (int i = 0; i < numVar; i++) {
			xRi = 0;
			jIni = i * K;
			for (int j = jIni; j < jIni + K; j++) {
				k = j - jIni;
				if (mappingMethod != MappingMethod.NONE) {					
					xi = x[mapping[j]].intValue();
				} else {
					xi = x[j].intValue();
				}					
				if (xi == 1) {
					xRi += Math.pow(2, k);
				}
			}
			// Dividing by 2^K - 1 makes the largest code reach xRU exactly.
			xRi = xRL + xRi * (xRU - xRL) / (Math.pow(2, K) - 1);				
			xReal[i] = xRi;
		}
		return xReal;		
	}
	
	/**
	 * Nonzero entries of array count as runs that reached the optimum at that generation and zeros
	 * count as failures; the mean and population standard deviation cover the nonzero entries
	 * only, and both are NaN (0.0 / 0) if every entry is zero. Each mapFit value is divided by the
	 * mapFitCount entry for the same key, which must exist or unboxing the count fails.
	 */
	public static void printStats(BufferedWriter out, int[] array,
			Map<Integer, Double> mapFit, Map<Integer, Integer> mapFitCount)
			throws Exception {
		int optimalValues = 0;
		int generations = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != 0) {
				optimalValues += 1;
				generations += array[i];
			}
		}
		double avg = (1.0 * generations) / optimalValues;
		double std = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != 0) {
				std += Math.pow(array[i] - avg, 2);
			}
		}
		std /= optimalValues;
		out.write("Optimal values: " + optimalValues + "/" + array.length
				+ "\n");
		out.write("Avg. Generations: " + avg + ", Std:" + Math.sqrt(std) + "\n");

		for (Map.Entry<Integer, Double> entry : mapFit.entrySet()) {
			out.write(entry.getKey() + "\t"
					+ entry.getValue() / mapFitCount.get(entry.getKey())
					+ "\n");
		}
	}
	
	public static void main(String[] args) throws Exception {
		String outDir = ".";
		// Any argument count other than six falls back to a default TRAP8 run and a fixed output
		// directory.
		if (args.length != 6) {
			args = new String[6];		
			args[0] = "TRAP8";
			args[1] = "10000";
			args[2] = "200";			
			args[3] = "160";
			args[4] = "GA";
			args[5] = "100";
						
			System.out.println("Arguments: Function Evaluations Size Precision/Bits MappingMode Step");
			System.out.println("Recommended: [RASTRINGIN|SCHWEFEL|TRAP4|TRAP8|UGLY|BAD] 10001 200 [1e-6|1e-6|80|160|40-60|40-60] [GA|EMM|EMMRS] 100");
			outDir = "D:/someuser/Trabajo/MisPapers/GECCO/2008/Results";			
		}

		initializeProblem(args);
		System.out.println("Chromosome length: " + M);			

		Integer maxGenerations = Integer.valueOf(args[1]);
		Integer popSize = Integer.valueOf(args[2]);
		Integer step = Integer.valueOf(args[5]);
			
		for (int i = 0; i < numTrials; i++) {				
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(
					outDir + File.separator + args[0] + "_" + args[1] + "_" + args[2] + "_" + args[3].replaceAll("-", "") + "_" + args[4] +  "." + i)));
			System.out.println("Iteration number: " + i + "...");				
			
			Population<Chromosome> popIni = new Population<Chromosome>();
			for (int k = 0; k < popSize.intValue(); k++) {
				ChowPaperCont individual = new ChowPaperCont();
				popIni.add(individual);
			}
			// Crossover probability 0.9 and mutation 1 / M, e.g. 1/160 for the default 160-bit
			// TRAP8.
			Moea algorithm = new Vega("VEGA", popIni,
					maxGenerations, 0.9, 1 / (double) M);
			
			int t = 0;
			boolean isOptimal = false;
			double value = 0;
			while (!algorithm.done() && !isOptimal) {
				// The generation and best fitness are read before step(), so the logged generation
				// is the one whose population reached that value.
				t = algorithm.getCurrentGeneration();
				Chromosome ind = algorithm.getPopulation().getBestIndividual(
				ComparatorPareto.getInstance());
				value = ind.getObjectiveVector().get(0);
				isOptimal = isOptimal(value);
				// A line is written every step generations, plus one for the optimal generation,
				// which also ends the loop.
				if (t % step == 0 || isOptimal) {
					System.out.println("\tCurrent generation: " + t + ", Fitness: " + value);				
					out.write(t + "\t" + value + "\n"); 
				}
				algorithm.step();
			}							
			System.out.println("done with optimal at generation: " + t);
			out.flush();			
			out.close();			
		}
	}
	
	/**
	 * For each K-bit block it adds K if all bits are ones, otherwise K - ones - d, so all zeros
	 * gives the next best score K - d. It returns the negated sum so that evaluate can add M and
	 * treat 0 as the minimum.
	 */
	public double ftrap(int d) {
		int numVar = M / K;
		double res = 0;
		int ones;
		int jIni = 0;
		for (int i = 0; i < numVar; i++) {
			jIni = i * K;
			ones = 0;
			for (int j = jIni; j < jIni + K; j++) {				
				int xi;
				if (mappingMethod != MappingMethod.NONE) {					
					xi = x[mapping[j]].intValue();
				} else {
					xi = x[j].intValue();
				}					
				
				if (xi == 1) {
					ones++;
				}
			}
			if (ones == K) {
				res += K;
			} else {
				res += K - ones - d;
			}
		}
		return -res;
	}
	
	/**
	 * The continuous functions accept a value within epsilon of 0; the discrete ones require
	 * exactly 0, which their integer-valued sums can reach.
	 */
	public static boolean isOptimal(double fitness) {
		boolean isOptimal = false;		
		switch (kindOfFunction) {
			case RASTRINGIN:				
				if (Math.abs(fitness) <= epsilon) {
					isOptimal = true;
				}
				break;
			case SCHWEFEL:
				if (Math.abs(fitness) <= epsilon) {
					isOptimal = true;
				}
				break;
			case TRAP4:
			case TRAP8:				
			case UGLY:				
			case BAD:
				if (fitness == 0) {
					isOptimal = true;
				}
				break;
		}
		return isOptimal;
	}
	
	public static double log2(double value) {
		// Change of base from the natural logarithm.
		return Math.log(value) / Math.log(2.0);
	}
	
	/**
	 * Lookup table for a 4-bit group value; evaluate always passes 0..15 because K is 4 for BAD,
	 * so the default arm is not reached from there.
	 */
	public static double bad(int parametro){
		double res = 0;
		switch(parametro){
			case (0x0):
				res=18;
				break;
			case (0x1):
				res=6;
				break;
			case (0x2):
				res=26;
				break;
			case (0x3):
				res=16;			
				break;
			case (0x4):
				res=24;
				break;
			case (0x5):
				res=14;			
				break;
			case (0x6):
				res=28;			
				break;
			case (0x7):
				res=20;
				break;
			case (0x8):
				res=4;
				break;
			case (0x9):
				res=30;
				break;
			case (0xA):
				res=12;
				break;
			case (0xB):
				res=0;
				break;
			case (0xC):
				res=10;
				break;
			case (0xD):
				res=2;
				break;
			case (0xE):
				res=22;
				break;
			case (0xF):
				res=8;
				break;
			default:
				res=0;
				break;
		}
		return res;		
	}
	
	/**
	 * Same shape as bad but with a different table; evaluate subtracts each entry from 30 per
	 * group.
	 */
	public static double ugly(int parametro) {
		double res=0;
		switch(parametro)
		{
			case (0x0):
				res=28;
				break;
			case (0x1):
				res=26;
				break;
			case (0x2):			
				res=24;
				break;
			case (0x3):
				res=18;			
				break;
			case (0x4):
				res=22;			
				break;
			case (0x5):
				res=16;			
				break;
			case (0x6):
				res=14;
				break;
			case (0x7):
				res=0;
				break;
			case (0x8):
				res=20;
				break;
			case (0x9):
				res=12;
				break;
			case (0xA):
				res=10;
				break;
			case (0xB):
				res=2;
				break;
			case (0xC):
				res=8;
				break;
			case (0xD):
				res=4;
				break;
			case (0xE):
				res=6;
				break;
			case (0xF):
				res=30;
				break;
			default:
				res=0;
		}
		return res;
	}	
}
