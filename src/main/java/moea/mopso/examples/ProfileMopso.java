/*
 * Adapts the Profile problem to the particle swarm framework. Each particle's decision vector x
 * holds M ValModPosInt values ranging from 0 to the last index of Profile.ddts, and evaluate hands
 * x to Profile.evaluateFunction to fill the objective vector. initializeProblem must run before
 * particles are built or evaluated, because it sets the modulus and the static bounds xL and xU
 * that all particles share. main reads the arguments and runs the requested number of HNSPSO
 * trials, stepping each one until done. It then writes each trial's non-dominated objective
 * vectors to its own file through ParetoFrontToString.
 */
package moea.mopso.examples;

import ext.number.ValModPosInt;
import ext.number.Value;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import moea.commons.ObjectiveVector;
import moea.commons.Population;
import moea.moga.examples.Profile;
import moea.mopso.algorithms.HNSPSO;
import moea.mopso.algorithms.MOPSO;
import moea.mopso.society.Particle;

public class ProfileMopso extends Particle {

    public static void initializeProblem(String proPath) {
        // Configura el campo de valores discretos para Chromosome
        try {
            // The modulus matches the ddts options handled in evaluate(); a failure here is only
            // printed, and setup carries on.
            ValModPosInt.setModulus(Profile.ddts.length);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Inicializa la clase Profile
        Profile.initializeProblem(proPath);
        // Configura el problema (x)
        Value[] xLTemp = new Value[M];
        Value[] xUTemp = new Value[M];
        for (int i = 0; i < M; i++) {
            xLTemp[i] = new ValModPosInt(0);
            xUTemp[i] = new ValModPosInt(Profile.ddts.length - 1);
        }
        xL = xLTemp;
        xU = xUTemp;
    }

    public ProfileMopso() {
        // Every particle made through this constructor passes the same fixed coefficients 0.4, 1.0
        // and 1.0 to Particle.
        super(0.4, 1.0, 1.0);
    }

    public ProfileMopso(ProfileMopso src) {
        // clone relies on this copy constructor, so copies keep the ProfileMopso type and
        // therefore its evaluate.
        super(src);
    }

    public ProfileMopso clone() {
        return new ProfileMopso(this);
    }

    public void evaluate() {
        Profile.evaluateFunction(x, objectiveVector);
    }

    public static void main(String args[]) throws Exception {
        String algorithmName, proPath, outDir = ".";
        Integer numberOfTrials, maxGenerations, numberOfIndividuals;

        // With too few arguments or an algorithm other than HNSPSO, the fallback arguments are
        // filled in but the method then returns, so nothing runs.
        if (args.length < 5 || !args[1].equals("HNSPSO")) {
            System.out.println("Usage:");
            System.out.println("java -jar Profile.jar <XML-PROFILE> <HNSPSO> <NumTrials:1..Inf> <NumOfIndividuals:1..Inf> <MaxGenerations:1..Inf> <UniformAnalysis:true|false>");

            args = new String[5];
            args[0] = "Physics.pro";
            args[1] = "HNSPSO";
            args[2] = "10";
            args[3] = "200";
            args[4] = "4000";
            outDir = "D:/user/Trabajo/MisPapers/IEEE T EVOLUT COMPUT/2007/Results";
            return;
        }

        // outDir is still "." on this path, so the profile is read relative to the working
        // directory, and the per-trial output files land beside it.
        proPath = outDir + File.separator + args[0];
        algorithmName = args[1];
        numberOfTrials = Integer.valueOf(args[2]);
        numberOfIndividuals = Integer.valueOf(args[3]);
        maxGenerations = Integer.valueOf(args[4]);

        // Inicialización del problema
        initializeProblem(proPath);

        // algorithm is only assigned when the name is HNSPSO, which the argument check above
        // already requires, so the loop below never meets a null.
        MOPSO algorithm = null;
        for (int i = 0; i < numberOfTrials; i++) {
            // Each trial overwrites its own file named from profile path, algorithm and trial
            // index, e.g. "./Physics.pro.HNSPSO.3" for trial 3.
            BufferedWriter loggerPop = new BufferedWriter(new FileWriter(new File(proPath + "." + algorithmName + "." + i)));

            // Inicialización de la población
            System.out.println("Iteration number: " + i);
            Population<Particle> popIni = new Population<Particle>();
            for (int k = 0; k < numberOfIndividuals; k++) {
                ProfileMopso particle = new ProfileMopso();
                popIni.add(particle);
            }

            // Creación de algoritmo
            if (algorithmName.equals("HNSPSO")) {
                algorithm = new HNSPSO("Mopso", popIni, maxGenerations);
            }

            double start = System.currentTimeMillis();
            while (!algorithm.done()) {
                // Progress is printed at generations 0, 100, 200 and so on.
                if (algorithm.getT() % 100 == 0) {
                    System.out.println("Current generation: " + algorithm.getT());
                }
                algorithm.step();
            }
            double end = System.currentTimeMillis();
            System.out.println("Time: " + ((end - start) / 1000));
            System.out.println("done.");

            // Guarda población
            loggerPop.write(ParetoFrontToString(algorithm.getPopulation()));
            loggerPop.flush();
            loggerPop.close();
        }
    }

    public static String ParetoFrontToString(Population<Particle> pop) {
        StringBuffer buffer = new StringBuffer();
        Population<Particle> popTemp = new Population<Particle>();

        // The filter runs on the separate popTemp container, not on the population passed in. Each
        // non-dominated particle becomes one line of N values, each followed by a tab, including
        // the last one.
        popTemp.add(pop);
        popTemp.keepNonDominated();

        for (Particle particle : popTemp) {
            ObjectiveVector objs = particle.getObjectiveVector();
            for (int i = 0; i < N; i++) {
                buffer.append(objs.get(i) + "\t");
            }
            buffer.append("\n");
        }
        return buffer.toString();
    }
}
