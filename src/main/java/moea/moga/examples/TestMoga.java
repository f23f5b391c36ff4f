package moea.moga.examples;

import moea.commons.Population;
import moea.commons.examples.TestFunction;
import moea.moga.algorithms.Moea;
import moea.moga.algorithms.Nsga2;
import moea.moga.genome.Chromosome;

/**
 * Runs NSGA-II on the ZDT4 test function and compares the result with a
 * generated Pareto optimal front.
 */
public class TestMoga extends Chromosome {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance, so initializeProblem has to run before any chromosome is
	 * evaluated.
	 */
	public static TestFunction<Chromosome> testFunctions = null;	
	
	public static void initializeProblem(String[] args) {				
		testFunctions = new TestFunction<Chromosome>(args);		
	}
	
	/**
	 * Constructs a chromosome with default values
	 */
	public TestMoga() {
		
	}
	
	/**
	 * Copy constructor
	 * @param src The source chromosome to be copied
	 */
	public TestMoga(TestMoga src) {
		super(src);		
	}
	
	/**
	 * Creates a new instance by copying this chromosome
	 * @return A clone of this chromosome
	 */
	@Override
	public TestMoga clone() {
		return new TestMoga(this);
	}
	
	/**
	 * Evaluates the objective vector of {@code this} chromosome
	 * according to the decision vector
	 */
	@Override
	public void evaluate() {
		testFunctions.evaluateFunction(x, objectiveVector);
	}

	public static void main(String[] args) throws Exception {
		// Any command-line arguments are replaced: ZDT4, 100 generations, population 400.
		args = new String[3];

		args[0] = "ZDT4";
		args[1] = "100";
		args[2] = "400";

		initializeProblem(args);
		// Reference front of 500 points, used for the generational distance and the diversity.
		Population<TestFunction<Chromosome>> pof = testFunctions.generateParetoOptimalFront(500);

		for (int i = 0; i < 1; i++) {
			System.out.println("Iteration number: " + i);
			Population<Chromosome> popIni = new Population<Chromosome>();
			for (int k = 0; k < Integer.valueOf(args[2]).intValue(); k++) {
				TestMoga chromosome = new TestMoga();
				popIni.add(chromosome);
			}			
			Moea algorithm = new Nsga2("Moga", popIni, Integer.valueOf(args[1]).intValue(),
					0.8, 0.01);
			while (!algorithm.done()) {
				if (algorithm.getCurrentGeneration() % 100 == 0) { 
					System.out.println("Current generation: " + algorithm.getCurrentGeneration());
				}
				algorithm.step();
			}

			Population<Chromosome> runPop = algorithm.getPopulation();
			// Only non-dominated individuals are compared with the reference front.
			runPop.keepNonDominated();			
			System.out.println("Non-dominated solutions: " + runPop.size());			
			double gd = testFunctions.calculateGenerationalDistance(runPop, pof);
			System.out.println("Generational distance: " + gd);			
			double s = testFunctions.calculateDiversity(runPop, pof);
			System.out.println("Diversity: " + s);
		}
	}
}
