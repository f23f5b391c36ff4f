/*
 * Defines a one-objective binary test problem and a batch experiment on it. initializeProblem()
 * sets the shared static settings (function kind, and M genes with bounds 0 and 1) that evaluation
 * depends on. evaluate() reads the genes four at a time through the mapping, turns each group into
 * a number from 0 to 15, scores it with the ugly or bad table and stores the negated sum. main()
 * runs repeated Vega trials and records, for each trial, the first generation at which isOptimal()
 * holds.
 */
package moea.moga.examples;

import ext.number.ValModPosInt;
import ext.number.Value;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import moea.commons.Population;
import moea.commons.comparator.ComparatorPareto;
import moea.moga.algorithms.Moea;
import moea.moga.algorithms.Vega;
import moea.moga.genome.Chromosome;
import moea.moga.genome.ChromosomeWithMapping;

public class ChowPaper extends ChromosomeWithMapping {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one kind applies to every individual.
	 */
	protected static KindOfFunction kindOfFunction;
	
	protected enum KindOfFunction {
		UGLY,BAD,TRAP4,TRAP8
	}
	protected static int numTrials = 100;

	
	@Override
	public ChowPaper clone() {
		return new ChowPaper(this);
	}

	public ChowPaper() {};
	
	public ChowPaper(ChowPaper src) {
		super(src);
	}
	
	public static void initializeProblem(String [] args) throws Exception {
		String function = args[0];
		ChowPaper.N = 1;				//Objectives
		// M must be 40 or 60; Integer.valueOf throws NumberFormatException on text that is not a
		// number.
		ChowPaper.M = Integer.valueOf(args[1]).intValue();
		if (M != 40 && M != 60)
			throw new Exception("Second argument must be 40 or 60");
		if (function.equals("UGLY"))
			kindOfFunction = KindOfFunction.UGLY;
		else if (function.equals("BAD"))
			kindOfFunction = KindOfFunction.BAD;
		else if (function.equals("TRAP4"))
			kindOfFunction = KindOfFunction.TRAP4;
		else if (function.equals("TRAP8"))
			kindOfFunction = KindOfFunction.TRAP8;
		else throw new Exception("First argument must be UGLY, BAD, TRAP4 OR TRAP8");
		try {
			ValModPosInt.setModulus(2);
		} 
		catch (Exception ee) {
			ee.printStackTrace();
		}	
		ChowPaper.xL = new Value[ChowPaper.M];
		ChowPaper.xU = new Value[ChowPaper.M];
		for (int j = 0 ; j < ChowPaper.M; j++) {
			ChowPaper.xL[j] = new ValModPosInt(0);
			ChowPaper.xU[j] = new ValModPosInt(1);
		}	
	}
	
	@Override
	public void evaluate () {
		for (int i = 0; i < N; i++)
			this.objectiveVector.set(i,0.0);	
		
		// There are M / 4 groups, and group i reads mapping entries i, i+groups, i+2*groups and
		// i+3*groups, for example 0, 10, 20 and 30 when M is 40.
		int groups = M / 4;
		double fitnessG = 0.0;
		double acumulador = 0.0;
		int auxiliar[]= new int[4];
		int m,j;
		for(int i=0; i < groups; i++) {
			for(j=0; j < 4; j++) {
				auxiliar[j] = x[mapping[groups * j + i]].intValue();
			}
			int valorDecimal = 0;
			int base2 = 1;
			// auxiliar[0] is the most significant bit: bits 1, 0, 1, 1 give 8+0+2+1 = 11.
			for(m = 3; m >= 0; m--) {
				valorDecimal = valorDecimal + auxiliar[m] * base2;
				base2 *= 2; // the next power of two
			}
			if (kindOfFunction == KindOfFunction.UGLY)
				acumulador += ugly(valorDecimal);
			else acumulador += bad(valorDecimal);
		}
		// Negated so that a larger table total gives a smaller objective value, which is what
		// isOptimal() tests.
		fitnessG = - acumulador;
		this.objectiveVector.set(0,fitnessG);
	}
	
	/**
	 * Counts the trials with a nonzero entry and averages their generations; when no trial has
	 * one, the average is 0/0, which is NaN.
	 */
	public static void printStats(BufferedWriter out, int [] array) throws Exception {
		int optimalValues = 0;
		int generations = 0;
		for (int i = 0; i < array.length; i++)
			if (array[i] != 0) {
				optimalValues++;
				generations += array[i];
			}
		double avg = (1.0 * generations) / optimalValues;
		out.write("Optimal values: " + optimalValues + "\n");
		out.write("Avg. Generations: " + avg + "\n");
	}
	
	public static void main(String[] args) throws Exception {
		args = new String [] {"UGLY","40","10000","200"};
		if (args.length != 4) {
			System.out.println("Arguments: Function NumBits Evaluations Size");
			System.out.println("Recommended: [UGLY|BAD] [40|60] 10000 200");
			System.out.println("Recommended: [UGLY|BAD] [40|60] 50000 2000");
			return;
		}
		initializeProblem(args);
		BufferedWriter out = new BufferedWriter(new FileWriter(new File("ChowPaper_" + args[0] + "_" + args[1] + "_" + args[2] + "_" + args[3] + ".txt")));
		Chromosome individual;
		Moea algorithm;
		Population<Chromosome> popIni;
		// Zero means the optimum was not reached; a recorded generation is at least 1 because
		// step() increments the counter before it is read.
		int [] genToMax = new int [numTrials]; //Generation in which the optimal value was found.
		for (int i = 0; i < numTrials; i++) {
			genToMax[i] = 0;
			out.write("Iteration number: " + i + "...");
			System.out.print("Iteration number: " + i + "...");
			popIni = new Population<Chromosome>();
			for (int k = 0; k < Integer.valueOf(args[3]).intValue(); k++) { /* Size */
				individual = new ChowPaper();
				popIni.add(individual);
			}
			// Mutation probability is 1/M, for example 0.025 for 40 bits; args[2] serves as the
			// generation limit.
			algorithm = new Vega("Vega",popIni,Integer.valueOf(args[2]).intValue() /* Evaluations */,
											   0.6,
											   1.0 / M);
			// A trial stops at the generation limit or at the first generation whose best
			// individual is optimal.
			while (!algorithm.done() && (genToMax[i] == 0)) {
				algorithm.step();
				Chromosome ind = algorithm.getPopulation().getBestIndividual(ComparatorPareto.getInstance());
				double value = ind.getObjectiveVector().get(0);
				if (ChowPaper.isOptimal(value))
					genToMax[i] = algorithm.getCurrentGeneration();
			}
			out.write("done with optimal at generation: " + genToMax[i] + "\n");
			System.out.println("done with optimal at generation: " + genToMax[i]);
		}
		printStats(out,genToMax);
		out.flush();
		out.close();
	}
	
	public static boolean isOptimal(double value) {
		// The threshold is -30 times the M / 4 groups, for example -300 for M 40. Since 30 is the
		// largest entry in both tables, it holds only when every group scores 30.
		if (value <= -(30.0 * M)/4.0)
			return true;
		else return false;
	}
	
	/**
	 * Maps a group value from 0 to 15 to its score; any other value scores 0.
	 */
	public static double bad(int parametro) {
		double res = 0.0;
		switch(parametro) {
			case 0: res = 18.0; break;
			case 1: res = 6.0; break;
			case 2: res = 26.0; break;
			case 3: res = 16.0; break;
			case 4: res = 24.0; break;
			case 5: res = 14.0; break;
			case 6: res = 28.0; break;
			case 7: res = 20.0; break;
			case 8: res = 4.0; break;
			case 9: res = 30.0; break;
			case 10: res = 12.0; break;
			case 11: res = 0.0; break;
			case 12: res = 10.0; break;
			case 13: res = 2.0; break;
			case 14: res = 22.0; break;
			case 15: res = 8.0; break;
			default: res = 0.0; break;
		}
		return res;
	}

	/**
	 * Same contract as bad(), with a different table of scores.
	 */
	public static double ugly(int parametro) {
		double res = 0.0;
		switch(parametro) {
		case 0: res = 28.0; break;
		case 1: res = 26.0; break;
		case 2: res = 24.0; break;
		case 3: res = 18.0; break;
		case 4: res = 22.0; break;
		case 5: res = 16.0; break;
		case 6: res = 14.0; break;
		case 7: res = 0.0; break;
		case 8: res = 20.0; break;
		case 9: res = 12.0; break;
		case 10: res = 10.0; break;
		case 11: res = 2.0; break;
		case 12: res = 8.0; break;
		case 13: res = 4.0; break;
		case 14: res = 6.0; break;
		case 15: res = 30.0; break;
		default: res = 0.0; break;
	}
		return res;
	}

}
