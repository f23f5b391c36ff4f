/*
 * Times SPEA2 runs on a profile problem across population sizes and writes the results to
 * ProfileMonoThreaded.ts. Each base size of 1024, 512 and 256 is divided by every even j from 2 to
 * 32, giving 48 runs of 8000 generations. start() then join() finishes each run before the next
 * begins, and the wall-clock seconds are logged with the base size and j / 2.
 */
package moea.moga.examples;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import moea.commons.Population;
import moea.moga.algorithms.Moea;
import moea.moga.algorithms.Spea2;
import moea.moga.genome.Chromosome;

public class ProfileMonoThreaded extends Profile {

	private static final long serialVersionUID = 1L;

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("Usage: ProfileMonoThreaded.jar ProFile PopSize[2048]");
			args = new String[1];
			args[0] = "Physics.pro";
			return;
		}
		
		String proPath = args[0];
		Integer[] popSizes = {1024, 512, 256};
		int maxGenerations = 8000;
		Profile.initializeProblem(proPath);
		
		BufferedWriter logger = new BufferedWriter(new FileWriter(new File("ProfileMonoThreaded.ts")));		
		for (int i = 0; i < popSizes.length; i++) {			
			for (int j = 2; j <= 32; j += 2) {
				// Integer division, e.g. 256 / 6 = 42 individuals.
				int popSize = popSizes[i].intValue() / j;
				Population<Chromosome> popIni = new Population<Chromosome>();
				for (int k = 0; k < popSize; k++) {
					ProfileMonoThreaded individual = new ProfileMonoThreaded();
					popIni.add(individual);
				}
				Moea island = new Spea2("Island" + j, popIni, maxGenerations, 0.8, 0.01);
				double start = System.currentTimeMillis();			
				island.start();
				island.join();
				double end = System.currentTimeMillis();
				logger.write(popSizes[i] + "\t" + (j / 2) + "\t" + ((end - start) / 1000.0) + "\n");
				// Flushed after every run so that earlier timings are kept if a later run fails.
				logger.flush();
			}	
		} 
		logger.close();
	}	
}
