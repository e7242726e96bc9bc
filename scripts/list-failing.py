#!/usr/bin/env python3
# Adds to excluded-sources.txt every src/main/java file with a kotlinc or javac error, until the build is clean.
import os, re, subprocess, sys
here = os.path.dirname(os.path.abspath(__file__))
os.chdir(os.environ.get('ROOT', os.path.join(here, '..')))
while True:
    out = subprocess.run([os.path.join(here, 'kc.sh')], capture_output=True, text=True).stdout
    bad = sorted(set(m.group(1) for m in re.finditer(r'^src/main/java/(\S+\.kt):\d+:\d+: error', out, re.M)))
    if bad:
        print('kotlin fails:', bad, flush=True)
        cur = [l for l in open('excluded-sources.txt').read().splitlines() if l.strip()]
        open('excluded-sources.txt', 'w').write('\n'.join(sorted(set(cur) | set(bad))) + '\n')
        continue
    out = subprocess.run([os.path.join(here, 'jc.sh'), os.environ.get('JC_OUT', '/tmp/jc-shrink-%d' % os.getpid())], capture_output=True, text=True).stdout
    bad = sorted(set(m.group(1) for m in re.finditer(r'^src/main/java/(\S+\.java):\d+: error', out, re.M)))
    other = [l for l in out.splitlines() if ': error' in l and not l.startswith('src/main/java/')]
    print(len(bad), 'files with errors;', len(other), 'errors elsewhere', flush=True)
    if other: print('\n'.join(other[:20]))
    if not bad: break
    cur = [l for l in open('excluded-sources.txt').read().splitlines() if l.strip()]
    open('excluded-sources.txt', 'w').write('\n'.join(sorted(set(cur) | set(bad))) + '\n')
