#!/usr/bin/env python3
# Takes off excluded-sources.txt every listed .java file that compiles with the build.
import os, re, subprocess
here = os.path.dirname(os.path.abspath(__file__))
os.chdir(os.environ.get('ROOT', os.path.join(here, '..')))
lines = [l for l in open('excluded-sources.txt').read().splitlines() if l.strip()]
cand = set(l for l in lines if l.endswith('.java'))
while cand:
    out = subprocess.run([os.path.join(here, 'jc.sh'), '/tmp/jc-grow-%d' % os.getpid()] + ['src/main/java/' + c for c in sorted(cand)], capture_output=True, text=True).stdout
    bad = set(m.group(1) for m in re.finditer(r'^src/main/java/(\S+\.java):\d+: error', out, re.M))
    print(len(cand), 'candidates,', len(bad & cand), 'fail,', len(bad - cand), 'errors in built files', flush=True)
    if bad - cand: print(sorted(bad - cand)[:10])
    if not (bad & cand): break
    cand -= bad
print('taking off', len(cand))
open('excluded-sources.txt', 'w').write('\n'.join(l for l in lines if l not in cand) + '\n')
