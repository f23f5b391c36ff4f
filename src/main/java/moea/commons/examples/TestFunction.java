/*
 * Defines a set of named benchmark problems with several objectives, where the constructor's first
 * argument selects the problem and fixes the objective count N, variable count M and the
 * per-variable bounds xL and xU. getObjectiveVector computes objectives lazily through
 * evaluateFunction and caches them behind scoresValid. The remaining methods load or generate a
 * reference front, score a population against it by distance and spread, and write objective
 * vectors to a text file in the format the loader reads. The problem kind is a static field, so
 * the argument constructor must run before any instance evaluates, and all instances share the
 * most recent choice.
 */
package moea.commons.examples;

import ext.number.ValReal;
import ext.number.Value;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;

import moea.commons.Entity;
import moea.commons.Individual;
import moea.commons.ObjectiveVector;
import moea.commons.Population;
import moea.commons.comparator.ComparatorObjective;

public class TestFunction<I extends Individual> extends Individual {

	public enum KindOfTestFunction {ZDT1, ZDT2, ZDT3, ZDT4, ZDT6, DTLZ2, DTLZ5, DTLZ7};

	/**
	 * Shared by every instance, including front members built with the no-argument constructor, so
	 * they evaluate with whatever kind was last selected.
	 */
	public static KindOfTestFunction kindOfTestFunction;

	/**
	 * Sets no bounds and no problem kind; used for front points whose objectives are either read
	 * from a file or computed from x under the shared kind.
	 */
	public TestFunction()
	{

	}

    public TestFunction(String[] args) {
        super();
        Value[] xLTemp = null;
        Value[] xUTemp = null;

        if (args[0].equals("ZDT1"))
        	kindOfTestFunction = KindOfTestFunction.ZDT1;
        else if (args[0].equals("ZDT2"))
        	kindOfTestFunction = KindOfTestFunction.ZDT2;
        else if (args[0].equals("ZDT3"))
        	kindOfTestFunction = KindOfTestFunction.ZDT3;
        else if (args[0].equals("ZDT4"))
        	kindOfTestFunction = KindOfTestFunction.ZDT4;
        else if (args[0].equals("ZDT6"))
        	kindOfTestFunction = KindOfTestFunction.ZDT6;
        else if (args[0].equals("DTLZ2"))
        	kindOfTestFunction = KindOfTestFunction.DTLZ2;
        else if (args[0].equals("DTLZ5"))
        	kindOfTestFunction = KindOfTestFunction.DTLZ5;
        else if (args[0].equals("DTLZ7"))
        	kindOfTestFunction = KindOfTestFunction.DTLZ7;

        // If args[0] matched no name, the previous kind is reused, and on a first construction the
        // switch on a null enum throws NullPointerException.
        switch(kindOfTestFunction) {
		case ZDT1:
		case ZDT2:
		case ZDT3:
			N = 2; // Number of objectives
			M = 30; // Number of decision variables

			xLTemp = new Value[M];
			xUTemp = new Value[M];
			for (int i=0; i<M; i++) {
				xLTemp[i] = new ValReal(0.0);
				xUTemp[i] = new ValReal(1.0);
			}
			break;
		case ZDT4:
			N = 2; // Number of objectives
			M = 10; // Number of decision variables

			xLTemp = new Value[M];
			xUTemp = new Value[M];
			xLTemp[0] = new ValReal(0.0);
			xUTemp[0] = new ValReal(1.0);
			for (int i=1; i<M; i++) {
				xLTemp[i] = new ValReal(-5.0);
				xUTemp[i] = new ValReal(5.0);
			}
			break;
		case ZDT6:
			N = 2; // Number of objectives
			M = 10; // Number of decision variables

			xLTemp = new Value[M];
			xUTemp = new Value[M];
			for (int i=0; i<M; i++) {
				xLTemp[i] = new ValReal(0.0);
				xUTemp[i] = new ValReal(1.0);
			}
			break;
		case DTLZ2:
			N = 3; // Number of objectives
			M = 12; // Number of decision variables
			
			xLTemp = new Value[M];
			xUTemp = new Value[M];
			for (int i=0; i<M; i++) {
				xLTemp[i] = new ValReal(0.0);
				xUTemp[i] = new ValReal(1.0);
			}
			break;
		case DTLZ5:
			N = 3; // Number of objectives
			M = 12; // Number of decision variables
			
			xLTemp = new Value[M];
			xUTemp = new Value[M];
			for (int i=0; i<M; i++) {
				xLTemp[i] = new ValReal(0.0);
				xUTemp[i] = new ValReal(1.0);
			}
			break;
		case DTLZ7:
			N = 3; // Number of objectives
			M = 22; // Number of decision variables
			
			xLTemp = new Value[M];
			xUTemp = new Value[M];
			for (int i=0; i<M; i++) {
				xLTemp[i] = new ValReal(0.0);
				xUTemp[i] = new ValReal(1.0);
			}
		}

		// Every case fills both arrays, so the bounds are non-null once a kind has been chosen.
		xL = xLTemp;
		xU = xUTemp;
    }

	@Override
	public void evaluate() {

	}

	public void evaluateFunction(Value[] x, ObjectiveVector objs) {
		double g, h, f1;
		int k;

		// Zeroing first gives each of the N slots a defined value before the case-specific writes.
		for (int i = 0; i < N; i++)
			objs.set(i, 0.0);

		// k counts the trailing variables that feed g in the DTLZ cases, e.g. DTLZ2 with M=12 and
		// N=3 gives k=10, so the loops run i from 3 to 12 over x[2..11].
		k = M - N + 1;
		f1 = 0;
		g = 0.0;
		h = 0.0;

        switch(kindOfTestFunction) {
		case ZDT1:

			// Caso f1 nao seja se o intervalo [0,1], provavelmente tem q normalizar

			f1 = x[0].getValue().doubleValue();

			// g is 1 plus 9 times the mean of x[1..M-1], so all-zero tail variables give g=1, and
			// then f1=0.25 gives h=0.5 and a second objective of 0.5.
			g = 0.0;
			for (int j = 1; j < M; j++)
				g += x[j].getValue().doubleValue();
			g /= (M - 1);
			g *= 9;
			g += 1;

			h = 1.0 - Math.sqrt(f1 / g);

			objs.set(0,f1);
			objs.set(1,g * h);

			break;
		case ZDT2:

			// Caso f1 nao seja se o intervalo [0,1], provavelmente tem q normalizar

			f1 = x[0].getValue().doubleValue();

			g = 0.0;
			for (int j = 1; j < M; j++)
				g += x[j].getValue().doubleValue();
			g /= (M - 1);
			g *= 9;
			g += 1;

			h = 1.0 - (f1/g) * (f1/g);

			objs.set(0,f1);
			objs.set(1,g * h);

			break;
		case ZDT3:

			// Caso f1 nao seja se o intervalo [0,1], provavelmente tem q normalizar

			f1 = x[0].getValue().doubleValue();

			g = 0.0;
			for (int j = 1; j < M; j++)
				g += x[j].getValue().doubleValue();
			g /= (M - 1);
			g *= 9;
			g += 1;

			h = 1.0 - Math.sqrt(f1 / g) - (f1 / g) * Math.sin(10.0 * Math.PI * f1);

			objs.set(0,f1);
			objs.set(1,g * h);

			break;
		case ZDT4:

			// Caso f1 nao seja se o intervalo [0,1], provavelmente tem q normalizar

			f1 = x[0].getValue().doubleValue();

			// With all tail variables at 0 each term is -10, so the sum is -90 and adding 1 +
			// 10*(M-1) = 91 leaves g=1.
			g = 0.0;
			for (int j = 1; j < M; j++)
				g += (x[j].getValue().doubleValue() * x[j].getValue().doubleValue()) - (10 * Math.cos(4 * Math.PI * x[j].getValue().doubleValue()));
			g += 1 + 10 * (M-1);

			h = 1.0 - Math.sqrt(f1 / g);

			objs.set(0,f1);
			objs.set(1,g * h);

			break;
		case ZDT6:

			// Caso f1 nao seja se o intervalo [0,1], provavelmente tem q normalizar

			f1 = 1.0 - Math.exp(-4.0 * x[0].getValue().doubleValue()) * Math.pow(Math.sin(6 * Math.PI * x[0].getValue().doubleValue()),6.0);

			g = 0.0;
			for (int j = 1; j < M; j++)
				g += x[j].getValue().doubleValue();
			g /= (M - 1);
			g = Math.pow(g, 0.25);
			g *= 9;
			g += 1;

			h = 1.0 - (f1 / g) * (f1 / g);

			objs.set(0,f1);
			objs.set(1,g * h);

			break;
		case DTLZ2:

			// Objective i is (1+g) times the cosines of x[0..N-i-1] and, for i>1, the sine of
			// x[N-i]; for N=3 this gives f1=(1+g)cos·cos, f2=(1+g)cos·sin and f3=(1+g)sin of x[0].
			for (int i=M-k+1; i<=M; i++)
				g += Math.pow(x[i-1].getValue().doubleValue()-0.5,2.0);

			for (int i=1; i<=N; i++)
			{
				double f = 1 + g;
				for (int j=N-i; j>=1; j--)
					f *= Math.cos((x[j-1].getValue().doubleValue()*Math.PI)/2.0);
				if (i>1)
					f *= Math.sin((x[N-i].getValue().doubleValue()*Math.PI)/2.0);
				objs.set(i-1, f);
			}

			break;
		case DTLZ5:
		{
			double[] theta = new double[N];

			for (int i=M-k+1; i<=M; i++)
				g += Math.pow(x[i-1].getValue().doubleValue()-0.5,2.0);

			// Only theta[0] follows x[0] directly, while the middle angles are pulled toward t;
			// with g=0, t is π/4 and theta[1] is π/4 whatever x[1] is. theta[N-1] is never set or
			// read.
			double t = Math.PI/(4*(1+g));
			theta[0] = x[0].getValue().doubleValue()*Math.PI/2.0;

			for (int i=2; i<=N-1; i++)
				theta[i-1] = t*(1+2*g*x[i-1].getValue().doubleValue());

			for (int i=1; i<=N; i++)
			{
                double f = 1 + g;
                for (int j=N-i; j>=1; j--)
                    f *= Math.cos(theta[j-1]);
                if (i>1)
                    f *= Math.sin(theta[N-i]);
                objs.set(i-1,f);
            }
			break;
		}
		case DTLZ7:
		{
			for (int i=M-k+1; i<=M; i++)
				g += x[i-1].getValue().doubleValue();
			
			// After this scaling the last objective uses (1+g), so its factor is 2 plus 9 times
			// the mean of the last k variables.
			g = 1 + 9*g/k;

			for (int i=1; i<=N-1; i++)
				objs.set(i-1,x[i-1].getValue().doubleValue());
			
			h = 0;
			for (int j=1; j<=N-1; j++)
				h += (x[j-1].getValue().doubleValue()/(1+g)) * (1 + Math.sin(3*Math.PI*x[j-1].getValue().doubleValue()));
			
			// The last objective is (1+g) times N minus the summed terms of the first N-1
			// variables, which are copied unchanged into the first N-1 objectives.
			h = N-h;
			objs.set(N-1,(1+g)*h);
			
			break;
		}
        }
	}

	@Override
	public ObjectiveVector getObjectiveVector() {
		// Objectives are computed from x only while the scores are not valid, so evaluate() can
		// stay empty and a loaded front keeps the values read from its file.
		if (!scoresValid) {
			evaluateFunction(x, objectiveVector);
			scoresValid = true;
		}
		return objectiveVector;
	}	

	public Population<TestFunction<I>> loadParetoOptimalFront(String filePath) throws Exception {
		Population<TestFunction<I>> paretoOptimalFront = new Population<TestFunction<I>>();
		// Each line is split on single spaces and only its first N tokens are parsed, so extra
		// tokens are ignored, a shorter line throws ArrayIndexOutOfBoundsException and a
		// non-numeric token throws NumberFormatException.
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)))) {
			String line = reader.readLine();
			while(line != null) {
				String[] parts = line.split(" ");
				TestFunction<I> p = new TestFunction<I>();
				for(int i=0; i<N; i++) {
					p.objectiveVector.set(i,Double.valueOf(parts[i]));
				}
				// Marking the scores valid stops getObjectiveVector from recomputing the
				// objectives from the unset x.
				p.scoresValid = true;
				paretoOptimalFront.add(p);
				line = reader.readLine();
			}
		}
		return paretoOptimalFront;
	}

	public Population<TestFunction<I>> generateParetoOptimalFront(int num) {
		Population<TestFunction<I>> paretoOptimalFront = new Population<TestFunction<I>>();
		for (int i = 0; i<num; i++) {
			paretoOptimalFront.add(new TestFunction<I>());
		}

		for (int i = 0; i<num; i++) {
			TestFunction<I> p = paretoOptimalFront.get(i);
			switch(kindOfTestFunction) {
			case ZDT1:
			case ZDT2:
			case ZDT3:
			case ZDT4:
				// x[0] is spaced evenly from xL[0] to xU[0] with num-1 steps, e.g. num=11 gives 0,
				// 0.1, ..., 1.0, so num must be at least 2. Zero tail variables give g=1 in ZDT1
				// to ZDT4, which places each point on that problem's optimal front.
				p.x[0] = new ValReal(xL[0].getValue().doubleValue()+i*((xU[0].getValue().doubleValue()-xL[0].getValue().doubleValue())/(num-1)));
				for (int j=1; j<M; j++)
					p.x[j] = new ValReal(0.0);
				break;
			// Other kinds leave x as the no-argument constructor made it.
			default:
			}
		}

		paretoOptimalFront.keepNonDominated();
		return paretoOptimalFront;
	}

	/**
	 * Sums each member's Euclidean distance to its nearest front point raised to the power N,
	 * takes the N-th root and divides by the population size; with N=2 and distances 0.3 and 0.4
	 * this is sqrt(0.09+0.16)/2 = 0.25. An empty front leaves each minimum at Double.MAX_VALUE,
	 * and an empty population gives 0/0, which is NaN.
	 */
	public double calculateGenerationalDistance(Population<I> pop, Population<TestFunction<I>> pof) {
		double res = 0.0;
		for (I p1 : pop) {
			double minDistance = Double.MAX_VALUE;
			double curDistance = 0.0;
			ObjectiveVector objs1 = p1.getObjectiveVector();
			for (TestFunction<I> p2 : pof) {
				ObjectiveVector objs2 = p2.getObjectiveVector();
				curDistance = 0.0;
				for (int i=0; i<Entity.N; i++) {
					curDistance += (objs1.get(i).doubleValue()-objs2.get(i).doubleValue()) * (objs1.get(i).doubleValue()-objs2.get(i).doubleValue());
                }
				curDistance = Math.sqrt(curDistance);
				if (curDistance < minDistance) 
					minDistance = curDistance;
			}
			res += Math.pow(minDistance, Entity.N);
		}
		res = Math.pow(res, 1.0/Entity.N);
		res = res/pop.size();
		return res;
	}

	public double calculateDiversity(Population<I> pop, Population<TestFunction<I>> pof) {
		double res = 0.0;
		double dem = 0.0;
		
		for (int i=0; i<N; i++) {
			// Both lists are reordered in place for each objective, so callers see the populations
			// in the order sorted by the last objective. dem adds, per objective, the gap between
			// the last elements of the two lists under ComparatorObjective's ordering.
			Collections.sort(pop, ComparatorObjective.getInstance(i));
			Collections.sort(pof, ComparatorObjective.getInstance(i));
			dem += Math.abs(pop.get(pop.size()-1).getObjectiveVector().get(i).doubleValue()-pof.get(pof.size()-1).getObjectiveVector().get(i).doubleValue());
		}		
		
		double[] di = new double[pop.size()];
		
		for(int i=0; i<pop.size(); i++) {
			I pI = pop.get(i);
			ObjectiveVector objI = pI.getObjectiveVector();
			double minDistance = Double.MAX_VALUE;
			double curDistance = 0.0;
			// di[i] is the Manhattan distance to the nearest other member. A population of one has
			// no other member, so its entry stays at Double.MAX_VALUE.
			for(int j=0; j<pop.size(); j++) {
				if (i!=j) {
					I pJ = pop.get(j);
					ObjectiveVector objJ = pJ.getObjectiveVector();
					curDistance = 0.0;
					for (int k=0; k<N; k++) {
						curDistance += Math.abs(objI.get(k).doubleValue()-objJ.get(k).doubleValue());
	                }
					if (curDistance < minDistance) 
						minDistance = curDistance;
				}
			}
			di[i]=minDistance;
		}
		
		double avgD = 0.0;
		for(int i=0; i<pop.size(); i++) {
			avgD += di[i];
		}
		
		avgD = avgD/pop.size();
		
		double sumD = 0;
		for(int i=0; i<pop.size(); i++) {
			sumD += Math.abs(di[i]-avgD);
		}
		
		// Evenly spaced members with matching extremes make dem and sumD zero, so the result is 0,
		// and uneven gaps or mismatched extremes raise it.
		res = (dem+sumD)/(dem+pop.size()*avgD);
		
		return res;
	}

	public void savePopInFile(Population<I> pop, String filePath) throws Exception {
		BufferedWriter logger = new BufferedWriter(new FileWriter(new File(filePath)));
		for(I p: pop) {
			ObjectiveVector objs = p.getObjectiveVector();
			// Each value is followed by a space and each line ends with a newline. split drops the
			// resulting trailing empty token, so loadParetoOptimalFront can read this file back.
			for (int k=0; k<Entity.N; k++) {
				logger.write(objs.get(k)+" ");
			}
			logger.write("\n");
		}
		logger.flush();
		logger.close();
	}

}
