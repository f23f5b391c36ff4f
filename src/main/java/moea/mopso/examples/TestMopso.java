/*
 * Runs HNSPSO on a benchmark test function until its non-dominated set meets stored quality
 * thresholds, then saves that set. initializeProblem builds the static TestFunction shared by all
 * particles and sets the output directory. It must run before any particle is evaluated, because
 * evaluate delegates to that TestFunction. main, as written, covers only function index 4 with
 * algorithm row 0. It loads or generates a reference Pareto front, builds the population, and
 * keeps stepping until diversity and generational distance both fall to their thresholds. Helpers
 * compute the mean and variance of objective values and write objective vectors as tab-separated
 * lines.
 */
package moea.mopso.examples;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import moea.commons.Individual;
import moea.commons.ObjectiveVector;
import moea.commons.Population;
import moea.commons.examples.TestFunction;
import moea.mopso.algorithms.HNSPSO;
import moea.mopso.algorithms.MOPSO;
import moea.mopso.society.Particle;

public class TestMopso extends Particle {

    private static final long serialVersionUID = 1L;
    public static String outDir = null;
    /**
     * Static, so every TestMopso particle evaluates against whichever function initializeProblem
     * built last.
     */
    public static TestFunction<Particle> testFunction = null;

    public static void initializeProblem(String[] args) {
        testFunction = new TestFunction<Particle>(args);
        outDir = "D:/user/Trabajo/MisPapers/IEEE T EVOLUT COMPUT/2007/Results";
    }

    /**
     * Calls Particle's no-argument constructor implicitly, unlike ProfileMopso, which passes
     * explicit coefficients.
     */
    public TestMopso() {
    }

    public TestMopso(TestMopso src) {
        super(src);
    }

    public TestMopso clone() {
        return new TestMopso(this);
    }

    // Computes the objective values of this particle
    public void evaluate() {
        testFunction.evaluateFunction(this.x, this.objectiveVector);
    }

    public static void main(String args[]) throws Exception {

        String[] functions = new String[]{"ZDT1", "ZDT2", "ZDT3", "ZDT4", "DTLZ2", "DTLZ5", "DTLZ7"};
        String[] algorithms = new String[]{"HNSPSO", "NSPSO", "sMOPSO", "MOPSO", "PESAII", "NSGAII"};
        // Rows follow the algorithms array and columns follow the functions array. Each entry is
        // an upper bound on the diversity value, and only entry [j][i] is read.
        double[][] deltas = new double[algorithms.length][functions.length];
        deltas[0] = new double[]{0.332, 0.320, 0.608, 0.695, 0.532, 0.510, 0.706};
        deltas[1] = new double[]{0.904, 0.898, 0.634, 0.868, 0.731, 0.539, 0.743};
        deltas[2] = new double[]{0.368, 0.363, 0.741, 0.806, 0.649, 0.718, 0.895};
        deltas[3] = new double[]{0.681, 0.648, 0.839, 0.936, 0.771, 0.690, 0.879};
        deltas[4] = new double[]{0.852, 0.860, 0.995, 1.090, 0.769, 0.733, 0.890};
        deltas[5] = new double[]{0.552, 0.587, 0.726, 0.855, 0.951, 0.852, 0.983};

        // Same layout as deltas, but each entry bounds the generational distance.
        double[][] gds = new double[algorithms.length][functions.length];
        gds[0] = new double[]{0.000963, 0.000804, 0.0034, 0.972, 0.00713, 0.0041, 0.038};
        gds[1] = new double[]{0.00634, 0.00945, 0.0048, 4.82, 0.0489, 0.00325, 0.0515};
        gds[2] = new double[]{0.0153, 0.00593, 0.122, 3.36, 0.0356, 0.00343, 0.291};
        gds[3] = new double[]{0.00105, 0.000848, 0.00394, 7.03, 0.721, 0.00592, 0.0574};
        gds[4] = new double[]{0.00111, 0.000743, 0.00753, 9.42, 0.0331, 0.00641, 0.0558};
        gds[5] = new double[]{0.00414, 0.00425, 0.00912, 2.92, 0.718, 0.00509, 0.049};
        double delta = 0;
        double gd = 0;
        int nd = 0;
        int t = 0, maxT = 0;
        boolean nextAlgorithm = false;

        TestMopso particle;

        for (int i = 4; i < 5; i++) {
            for (int j = 0; j < 1; j++) {
                nextAlgorithm = false;
                // args is replaced: the function name, 250 as the generation limit, and 100 as the
                // number of particles read at the population loop.
                args = new String[]{functions[i], "250", "100"};
                Integer maxGenerations = Integer.valueOf(args[1]);

                // Inicialización del problema
                initializeProblem(args);

                // Inicialización del frente de pareto

                Population<TestFunction<Particle>> pof = null;
                // For DTLZ2, DTLZ5 and DTLZ7 the reference front must already exist as a .POF file
                // in outDir. For the others, 1000 points are generated and written to that file.
                if (functions[i].equals("DTLZ2") || functions[i].equals("DTLZ5") || functions[i].equals("DTLZ7")) {
                    pof = testFunction.loadParetoOptimalFront(outDir + File.separator + args[0] + ".POF");
                } else {
                    pof = testFunction.generateParetoOptimalFront(1000);
                    saveToFile(pof, outDir + File.separator + args[0] + ".POF");
                }

                // Inicialización de la población
                Population<Particle> popIni = new Population<Particle>();
                for (int k = 0; k < Integer.valueOf(args[2]); k++) {
                    particle = new TestMopso();
                    popIni.add(particle);
                }

                // Creación de algoritmo
                MOPSO algorithm = new HNSPSO("HNSPSO", popIni, maxGenerations);

                Population<Particle> runPop = new Population<Particle>();
                while (!nextAlgorithm) {
                    // runPop is rebuilt and filtered on every pass, so nd always counts the
                    // current non-dominated front.
                    t = algorithm.getT();
                    maxT = algorithm.getMaxT();
                    runPop.clear();
                    runPop.add(algorithm.getPopulation());
                    runPop.keepNonDominated();
                    nd = runPop.size();

                    // Metrics are only computed once the front holds exactly 100 particles;
                    // otherwise the algorithm just steps.
                    if (nd == 100) {
                        // When the generation count reaches the limit, the limit is raised by 10,
                        // e.g. from 250 to 260, so stepping can continue until the thresholds are
                        // met.
                        if (t == maxT) {
                            algorithm.setMaxT(maxT + 10);
                        }

                        delta = testFunction.calculateDiversity(runPop, pof);
                        gd = testFunction.calculateGenerationalDistance(runPop, pof);

                        // Progress prints every 500 generations for function indices below 4 and
                        // every 5 generations for indices above 3.
                        if (((i < 4) && ((algorithm.getT() % 500) == 0)) || ((i > 3) && ((algorithm.getT() % 5) == 0))) {
                            System.out.println("CurrGen=" + algorithm.getT() + ", Delta=" + (delta) + ", GD=" + (gd) + ", ND=" + nd);
                        }

                        // This is the only place nextAlgorithm becomes true, so the run ends only
                        // when both metrics are at or below their thresholds.
                        if ((delta <= deltas[j][i]) && (gd <= gds[j][i]) && (nd == 100)) {
                            saveToFile(runPop, outDir + File.separator + functions[i] + "." + algorithms[j]);
                            System.out.println("Function=" + functions[i] + ", Alg=" + algorithms[j] + ", CurrGen=" + algorithm.getT() + ", Delta=" + (delta) + ", GD=" + (gd) + ", ND=" + nd);
                            nextAlgorithm = true;
                        } else {
                            algorithm.step();
                        }
                    } else {
                        algorithm.step();
                    }
                }
            }
        }
    }

    public static double calculateMean(ArrayList<ObjectiveVector> setObj, int iObj, int max) {
        double res = 0.0;
        // Averages objective iObj over the first max vectors, e.g. 2 and 4 give 3.0. max must not
        // exceed the list size, and max 0 yields NaN.
        for (int i = 0; i < max; i++) {
            res += setObj.get(i).get(iObj).doubleValue();
        }
        res /= max;
        return (res);
    }

    public static double calculateStd2(ArrayList<ObjectiveVector> setObj, Double avg, int iObj, int max) {
        double res = 0.0;
        // Squared deviations are divided by max rather than max - 1 and not square-rooted, so 1
        // and 3 around 2 give 1.0.
        for (int i = 0; i < max; i++) {
            res += Math.pow(setObj.get(i).get(iObj).doubleValue() - avg.doubleValue(), 2);
        }
        res /= max;
        return (res);
    }

    //Guarda los objetivos de la población en un fichero
    public static void saveToFile(Population<? extends Individual> pop, String filePath) throws Exception {
        // Overwrites the file with one line per individual. Values are tab-separated with no
        // trailing tab, unlike ParetoFrontToString.
        BufferedWriter writer = new BufferedWriter(new FileWriter(new File(filePath)));
        for (Individual p : pop) {
            ObjectiveVector objs = p.getObjectiveVector();
            for (int i = 0; i < objs.size(); i++) {
                if (i != 0) {
                    writer.write("\t");
                }
                writer.write("" + objs.get(i));
            }
            writer.write("\n");
        }
        writer.flush();
        writer.close();
    }
}
